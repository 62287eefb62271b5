/*
 * Holds an order status code and its display name. getStatus maps a ModelConstant.ORDER_STATUS_*
 * code to a new instance with the matching Chinese name.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;
import com.quaterio.model.enums.ModelConstant;

/**
 * 订单状态（ModelConstant.ORDER_STATUS_*）
 */
public class OrderStatus extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public OrderStatus() {
		super();
	}

	public OrderStatus(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * A new instance for the status code; a code outside ORDER_STATUS_* gets the name "未知状态".
	 */
	public static OrderStatus getStatus(int id) {
		String name;
		// The case labels must be compile-time constants with distinct values, so the
		// ORDER_STATUS_* values must stay that way for this to compile.
		switch (id) {
		case ModelConstant.ORDER_STATUS_PAYING:
			name = "等待支付";
			break;
		case ModelConstant.ORDER_STATUS_DELIVERING:
			name = "等待配送";
			break;
		case ModelConstant.ORDER_STATUS_CONFIRMING:
			name = "等待确认";
			break;
		case ModelConstant.ORDER_STATUS_EVALUATING:
			name = "等待评价";
			break;
		case ModelConstant.ORDER_STATUS_EVALUATED:
			name = "已评价";
			break;
		case ModelConstant.ORDER_STATUS_CANCEL:
			name = "已取消";
			break;
		case ModelConstant.ORDER_STATUS_CLOSED:
			name = "已关闭";
			break;
		default:
			name = "未知状态";
			break;
		}
		// The code is kept even when it is unknown: if 99 is no status, getStatus(99) gives id 99
		// with the name 未知状态.
		return new OrderStatus(id, name);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
