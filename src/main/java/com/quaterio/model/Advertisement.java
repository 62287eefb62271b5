/*
 * Holds one advertisement as an id and the path of its picture, with plain getters and setters.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 广告
 */
public class Advertisement extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String picture; // 图片路径

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
