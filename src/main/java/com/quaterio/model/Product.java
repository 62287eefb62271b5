/*
 * Describes a catalogue product with its picture, its subcategory and two units. tradeUnit is the
 * unit a buyer orders by, and priceUnit is the unit the price is quoted in. ShopProduct reads both
 * units to build its price and weight strings.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 商品
 */
public class Product extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String picture; // 图片路径
	private SubCategory subcategory; // 子类别
	private ProductUnit tradeUnit; // 交易单位
	private ProductUnit priceUnit; // 计价单位

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public SubCategory getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(SubCategory subcategory) {
		this.subcategory = subcategory;
	}

	public ProductUnit getTradeUnit() {
		return tradeUnit;
	}

	public void setTradeUnit(ProductUnit tradeUnit) {
		this.tradeUnit = tradeUnit;
	}

	public ProductUnit getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(ProductUnit priceUnit) {
		this.priceUnit = priceUnit;
	}
}
