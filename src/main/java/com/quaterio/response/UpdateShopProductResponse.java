/*
 * Returns the shop product as it stands after an update; null until setShopProduct is called.
 */
package com.quaterio.response;

import com.quaterio.model.ShopProduct;

/**
 * 更新后的店铺商品
 */
public class UpdateShopProductResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private ShopProduct shopProduct;

	public ShopProduct getShopProduct() {
		return shopProduct;
	}

	public void setShopProduct(ShopProduct shopProduct) {
		this.shopProduct = shopProduct;
	}
}
