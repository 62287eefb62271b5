/*
 * Holds the newly registered shop in a reply; null until setShop is called.
 */
package com.quaterio.response;

import com.quaterio.model.Shop;

/**
 * 注册的商店
 */
public class RegisterShopResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private Shop shop;

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}
}
