/*
 * Carries the user's orders plus a separate group of orders that can be delivered together.
 */
package com.quaterio.response;

import com.quaterio.model.Order;

import java.util.List;
import java.util.Set;

/**
 * 我的订单，以及可以一起配送的订单
 */
public class ListOrderResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<Order> orders;
	/**
	 * A Set, so each order appears at most once, as judged by Order's equals and hashCode.
	 */
	private Set<Order> devileryBuddy;

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public Set<Order> getDevileryBuddy() {
		return devileryBuddy;
	}

	public void setDevileryBuddy(Set<Order> devileryBuddy) {
		this.devileryBuddy = devileryBuddy;
	}
}
