/*
 * Carries three lists in one reply (categories, their subcategories, and products) so a screen can
 * fill all three levels from a single response.
 */
package com.quaterio.response;

import com.quaterio.model.Category;
import com.quaterio.model.Product;
import com.quaterio.model.SubCategory;

import java.util.List;

/**
 * 类别、子类别，以及第一个子类别的商品
 */
public class CategoryItemsResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * All three lists start null and are set independently; nothing here checks that they match
	 * one another.
	 */
	private List<Category> categories;
	private List<SubCategory> subCategories;
	/**
	 * Holds products for one entry only, per the class comment, not for every subcategory in the
	 * list above.
	 */
	private List<Product> productsInFirstCategory;

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public List<SubCategory> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(List<SubCategory> subCategories) {
		this.subCategories = subCategories;
	}

	public List<Product> getProductsInFirstCategory() {
		return productsInFirstCategory;
	}

	public void setProductsInFirstCategory(List<Product> productsInFirstCategory) {
		this.productsInFirstCategory = productsInFirstCategory;
	}
}
