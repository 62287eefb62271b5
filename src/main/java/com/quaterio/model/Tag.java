/*
 * Holds one feature tag's id and name; OrderItem and ShopProduct each keep a list of these.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 商品的特色标签
 */
public class Tag extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
