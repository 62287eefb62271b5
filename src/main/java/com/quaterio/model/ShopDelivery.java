/*
 * Holds the terms a shop sets for one delivery type: the fee and the minimum order amount, both in
 * cents. The link back to the shop is kept out of JSON, and haveData tells whether both terms are
 * filled in.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;
import com.quaterio.model.jsonignore.GsonIgnore;

/**
 * 商店对一种配送类型的送货条件
 */
public class ShopDelivery extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private DeliveryType type; // 配送类型
	private Long deliverMinFee; // 配送费，单位为分
	private Long deliverMinAmount; // 起送金额，单位为分
	@GsonIgnore
	private transient Shop shop; // 所属商店；不写进JSON（Shop.deliverys 会绕回来），transient 让普通的 Gson 也跳过它

	public ShopDelivery() {
		super();
	}

	/**
	 * Sets only the type, so the fee and the minimum stay null and haveData returns false until
	 * both are set.
	 */
	public ShopDelivery(DeliveryType type) {
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public DeliveryType getType() {
		return type;
	}

	public void setType(DeliveryType type) {
		this.type = type;
	}

	public Long getDeliverMinFee() {
		return deliverMinFee;
	}

	public void setDeliverMinFee(Long deliverMinFee) {
		this.deliverMinFee = deliverMinFee;
	}

	public Long getDeliverMinAmount() {
		return deliverMinAmount;
	}

	public void setDeliverMinAmount(Long deliverMinAmount) {
		this.deliverMinAmount = deliverMinAmount;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * True when both the fee and the minimum amount are set.
	 */
	public boolean haveData() {
		// Only null is tested, so a fee of 0 counts as set.
		return deliverMinFee != null && deliverMinAmount != null;
	}
}
