/*
 * Names one kind of delivery with an Integer id, a name and a description. ShopDelivery pairs a
 * type with a shop's fee and minimum amount.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 配送类型
 */
public class DeliveryType extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String description; // 说明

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
