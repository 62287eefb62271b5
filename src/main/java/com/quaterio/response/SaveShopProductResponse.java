/*
 * Holds the shop product just published, so the caller can show it without another request.
 */
package com.quaterio.response;

import com.quaterio.model.ShopProduct;

/**
 * 新发布的商品
 */
public class SaveShopProductResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private ShopProduct newShopProduct;

	public ShopProduct getNewShopProduct() {
		return newShopProduct;
	}

	public void setNewShopProduct(ShopProduct newShopProduct) {
		this.newShopProduct = newShopProduct;
	}
}
