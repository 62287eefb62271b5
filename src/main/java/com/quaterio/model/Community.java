/*
 * Holds a residential community's id, name and coordinates. Addressee points to a community, and
 * Order.canDeliveryTogether compares community ids.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 小区
 */
public class Community extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private Float longitude;
	private Float latitude;
	/**
	 * This is a primitive double, so it reads 0.0 until setDistance is called, whereas the
	 * coordinates stay null.
	 */
	private double distance; // 与当前店铺的距离，不保存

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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
