/*
 * Holds the products a shop sells in one reply; the list stays null until setItems is called.
 */
package com.quaterio.response;

import com.quaterio.model.ShopProduct;

import java.util.List;

/**
 * 店铺的商品
 */
public class ShopItemsResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<ShopProduct> items;

	public List<ShopProduct> getItems() {
		return items;
	}

	public void setItems(List<ShopProduct> items) {
		this.items = items;
	}
}
