/*
 * Collects the orders a buyer pays for at once: their ids, the total charge and the chosen payment
 * type, with the full Order objects kept in a separate list marked GsonIgnore.
 */
package com.quaterio.request;

import com.quaterio.model.Order;
import com.quaterio.model.jsonignore.GsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class OrderPayRequest {

	private List<Long> orderIdList = new ArrayList<Long>();

	private long totalCharge;

	@GsonIgnore
	private List<Order> orders = new ArrayList<Order>();

	private int paymentType;

	public long getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(long totalCharge) {
		this.totalCharge = totalCharge;
	}

	public List<Long> getOrderIdList() {
		return orderIdList;
	}

	/**
	 * Adds only to the order list; the id list is filled separately through addOrderId, so callers
	 * must keep the two in step.
	 */
	public void addOrder(Order order) {
		orders.add(order);
	}

	public void addOrderId(Long id) {
		orderIdList.add(id);
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

}
