/*
 * Wraps a list of ShopDelivery terms to be submitted. Each item's shop field is transient and
 * marked GsonIgnore, so the list carries no link back to the shop.
 */
package com.quaterio.request;

import com.quaterio.model.ShopDelivery;

import java.util.List;

/**
 * 提交店铺的送货条件
 */
public class ShopDeliveryRequest {

	private List<ShopDelivery> shopDeliveryList;

	public List<ShopDelivery> getShopDeliveryList() {
		return shopDeliveryList;
	}

	public void setShopDeliveryList(List<ShopDelivery> shopDeliveryList) {
		this.shopDeliveryList = shopDeliveryList;
	}
}
