/*
 * Holds one row of income for a day, month or year.
 */
package com.quaterio.response.model;

import java.io.Serializable;

/**
 * 一天、一月或一年的收入
 */
public class Income implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeping the date as text lets one type serve all three period kinds; the length tells them
	 * apart: 10, 7 or 4 characters.
	 */
	private String date; // 日期：按天 yyyy-MM-dd，按月 yyyy-MM，按年 yyyy
	private Long amount; // 金额，单位为分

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
