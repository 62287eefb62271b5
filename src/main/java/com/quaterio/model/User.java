/*
 * Holds a user's id, phone number and shops. getShopsList always returns a list, and
 * getShopsNameList turns that list into id and name pairs.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;
import com.quaterio.util.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户
 */
public class User extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String phoneNumber; // 手机号，也是登录名
	private List<Shop> shops = new ArrayList<Shop>(); // 用户的店铺

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public List<Shop> getShops() {
		return shops;
	}

	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}

	/**
	 * The same list as getShops, never null.
	 */
	public List<Shop> getShopsList() {
		// Replaces a null field with a new empty list, so after this call getShops no longer
		// returns null either.
		if (shops == null) {
			shops = new ArrayList<Shop>();
		}
		return shops;
	}

	/**
	 * Shop id to shop name, in the order of the shops.
	 */
	public List<KeyValue<Long, String>> getShopsNameList() {
		List<KeyValue<Long, String>> list = new ArrayList<KeyValue<Long, String>>();
		for (Shop shop : getShopsList()) {
			// Adds one pair per shop, in list order; an empty shop list gives an empty result.
			list.add(new KeyValue<Long, String>(shop.getId(), shop.getName()));
		}
		return list;
	}
}
