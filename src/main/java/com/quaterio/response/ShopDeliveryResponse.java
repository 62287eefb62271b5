/*
 * Holds the list of a shop's delivery conditions in one reply; null until setShopDeliveryList is
 * called.
 */
package com.quaterio.response;

import com.quaterio.model.ShopDelivery;

import java.util.List;

/**
 * 店铺的送货条件
 */
public class ShopDeliveryResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<ShopDelivery> shopDeliveryList;

	public List<ShopDelivery> getShopDeliveryList() {
		return shopDeliveryList;
	}

	public void setShopDeliveryList(List<ShopDelivery> shopDeliveryList) {
		this.shopDeliveryList = shopDeliveryList;
	}
}
