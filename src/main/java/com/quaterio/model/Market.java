/*
 * Holds a wholesale market's id, name and coordinates. The coordinates are Float wrappers, so a
 * market with no known position keeps them null.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 批发市场
 */
public class Market extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private Float longitude;
	private Float latitude;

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

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}
}
