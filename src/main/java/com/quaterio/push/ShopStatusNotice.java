/*
 * Carries a pushed shop change as public text fields: the shop id and its new status id.
 */
package com.quaterio.push;

/**
 * 推送来的店铺状态变化
 */
public class ShopStatusNotice {

	public String shopId;
	public String newStatusId;

}
