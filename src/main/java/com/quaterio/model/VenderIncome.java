/*
 * Records one income entry for a seller: an id, the day as an unparsed string, and the amount in
 * cents.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 商家的一笔收入
 */
public class VenderIncome extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String date; // 日期
	private Long amount; // 金额，单位为分

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}
}
