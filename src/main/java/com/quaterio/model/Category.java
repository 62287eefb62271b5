/*
 * Holds a shop category as an Integer id and a name. The two constructors build it either empty or
 * with both values at once.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 商店的类别
 */
public class Category extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public Category() {
		super();
	}

	public Category(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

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
