/*
 * Holds a product subcategory's Integer id and name; each Product points to one of these.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 商品的子类别
 */
public class SubCategory extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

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
}
