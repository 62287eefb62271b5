/*
 * Holds a plain list of products in one reply; the list stays null until setProducts is called.
 */
package com.quaterio.response;

import com.quaterio.model.Product;

import java.util.List;

/**
 * 商品列表
 */
public class ProductItemsResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<Product> products;

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}
}
