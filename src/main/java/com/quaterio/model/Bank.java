/*
 * Holds a bank's Integer id and its name. Both constructors leave the name null until setName is
 * called.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 银行
 */
public class Bank extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public Bank() {
		super();
	}

	/**
	 * Sets only the id, so the instance can stand in as a reference to an existing bank.
	 */
	public Bank(Integer id) {
		this.id = id;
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
