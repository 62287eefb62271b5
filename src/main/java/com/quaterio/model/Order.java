/*
 * Holds one order: the seller's shop, where and when it is delivered, its items, and its money
 * amounts in cents, plus helpers built on those fields. totalCount adds up the items' quantities,
 * and isPayOnDelivery tests the payment code. canDeliveryTogether reads each order's community id
 * through communityId and then compares the two delivery windows. equals and hashCode both rest on
 * id alone, so collections treat two instances with the same id as one order.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;
import com.quaterio.model.enums.ModelConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单
 */
public class Order extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String orderCode; // 订单号
	private OrderStatus status; // 状态
	private Shop vender; // 卖家的店铺
	private ShopDelivery shopDelivery; // 配送方式
	private Addressee delieryAddress; // 收货人及地址
	/**
	 * The list starts empty, but setItems may store null here; totalCount allows for that.
	 */
	private List<OrderItem> items = new ArrayList<OrderItem>(); // 商品
	private Long deliverFee; // 配送费，单位为分
	private Long totalCharge; // 总金额，单位为分
	private Integer paymentType; // 支付类型（ModelConstant.PAYMENT_TYPE_*）
	private Date createdAt; // 下单时间
	private Date deliveryTimeStart; // 配送时段的开始
	private Date deliveryTimeEnd; // 配送时段的结束
	private String buyerMessage; // 买家留言

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public OrderStatus getStatus() {
		return status;
	}

	public void setStatus(OrderStatus status) {
		this.status = status;
	}

	public Shop getVender() {
		return vender;
	}

	public void setVender(Shop vender) {
		this.vender = vender;
	}

	public ShopDelivery getShopDelivery() {
		return shopDelivery;
	}

	public void setShopDelivery(ShopDelivery shopDelivery) {
		this.shopDelivery = shopDelivery;
	}

	public Addressee getDelieryAddress() {
		return delieryAddress;
	}

	public void setDelieryAddress(Addressee delieryAddress) {
		this.delieryAddress = delieryAddress;
	}

	public List<OrderItem> getItems() {
		return items;
	}

	public void setItems(List<OrderItem> items) {
		this.items = items;
	}

	public Long getDeliverFee() {
		return deliverFee;
	}

	public void setDeliverFee(Long deliverFee) {
		this.deliverFee = deliverFee;
	}

	public Long getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(Long totalCharge) {
		this.totalCharge = totalCharge;
	}

	public Integer getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(Integer paymentType) {
		this.paymentType = paymentType;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getDeliveryTimeStart() {
		return deliveryTimeStart;
	}

	public void setDeliveryTimeStart(Date deliveryTimeStart) {
		this.deliveryTimeStart = deliveryTimeStart;
	}

	public Date getDeliveryTimeEnd() {
		return deliveryTimeEnd;
	}

	public void setDeliveryTimeEnd(Date deliveryTimeEnd) {
		this.deliveryTimeEnd = deliveryTimeEnd;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public boolean isPayOnDelivery() {
		// The null check comes first, so an order with no payment type reads false.
		return paymentType != null && paymentType == ModelConstant.PAYMENT_TYPE_DELIVERY;
	}

	/**
	 * The number of pieces: the sum of the items' quantities.
	 */
	public int totalCount() {
		int count = 0;
		if (items != null) {
			for (OrderItem item : items) {
				// Items with no quantity add nothing: quantities 2, null and 3 give 5. A null or
				// empty list gives 0.
				if (item.getQuantity() != null) {
					count += item.getQuantity();
				}
			}
		}
		return count;
	}

	/**
	 * Two different orders can be delivered in one trip when their delivery addresses are in the
	 * same community and their delivery windows overlap.
	 */
	public static boolean canDeliveryTogether(Order a, Order b) {
		// Because this uses equals, an order never pairs with itself or with another instance that
		// has the same id. Two orders whose ids are both null also count as equal, so they give
		// false.
		if (a == null || b == null || a.equals(b)) {
			return false;
		}
		Long communityA = communityId(a);
		Long communityB = communityId(b);
		// Both orders need a community id and the ids must match. A null id on either side gives
		// false, so orders with incomplete addresses are never grouped.
		if (communityA == null || !communityA.equals(communityB)) {
			return false;
		}
		// All four window ends are required; if any one is missing, the pair is ruled out.
		if (a.deliveryTimeStart == null || a.deliveryTimeEnd == null || b.deliveryTimeStart == null
				|| b.deliveryTimeEnd == null) {
			return false;
		}
		// Two windows overlap when each starts before the other ends. 10:00–11:00 and 10:30–12:00
		// overlap. 10:00–11:00 and 11:00–12:00 only touch, and before is strict, so they give
		// false.
		return a.deliveryTimeStart.before(b.deliveryTimeEnd) && b.deliveryTimeStart.before(a.deliveryTimeEnd);
	}

	/**
	 * Returns null when the address, the community or the community id is missing, so the caller
	 * needs only one null check.
	 */
	private static Long communityId(Order order) {
		Addressee address = order.getDelieryAddress();
		if (address == null || address.getCommunity() == null) {
			return null;
		}
		return address.getCommunity().getId();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the id alone to match equals; every order with a null id hashes to 31.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Identity rests on id alone.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Order other = (Order) obj;
		// Two orders that both have null ids count as equal here, so unsaved orders collapse into
		// one in a set.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
