/*
 * Carries a pushed order change as public fields: the order id and its old and new status codes.
 */
package com.quaterio.push;

/**
 * 推送来的订单状态变化
 */
public class OrderStatusNotice {

	public Long orderId;
	public int oldStatus;
	public int newStatus;

}
