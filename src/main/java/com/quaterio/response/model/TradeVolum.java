/*
 * Holds a shop's trade counts and sales amounts by day, month and year, plus a running total, in
 * one serializable value inside TradeVolumResponse.
 */
package com.quaterio.response.model;

import java.io.Serializable;

/**
 * 成交笔数和销售额（单位为分），按日、月、年，以及总销售额
 */
public class TradeVolum implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts at 0L rather than null, so a value that was never set reads as zero and
	 * unboxes without error, unless a setter is passed null.
	 */
	private Long dailyTradeVolume = 0L;
	private Long monthTradeVolume = 0L;
	private Long yearTradeVolume = 0L;
	/**
	 * Sales fields count money, so 12345 here means 123.45 yuan, while the volume fields above
	 * count trades.
	 */
	private Long dailySales = 0L;
	private Long monthSales = 0L;
	private Long yearSales = 0L;
	private Long totalSales = 0L;

	public Long getDailyTradeVolume() {
		return dailyTradeVolume;
	}

	public void setDailyTradeVolume(Long dailyTradeVolume) {
		this.dailyTradeVolume = dailyTradeVolume;
	}

	public Long getMonthTradeVolume() {
		return monthTradeVolume;
	}

	public void setMonthTradeVolume(Long monthTradeVolume) {
		this.monthTradeVolume = monthTradeVolume;
	}

	public Long getYearTradeVolume() {
		return yearTradeVolume;
	}

	public void setYearTradeVolume(Long yearTradeVolume) {
		this.yearTradeVolume = yearTradeVolume;
	}

	public Long getDailySales() {
		return dailySales;
	}

	public void setDailySales(Long dailySales) {
		this.dailySales = dailySales;
	}

	public Long getMonthSales() {
		return monthSales;
	}

	public void setMonthSales(Long monthSales) {
		this.monthSales = monthSales;
	}

	public Long getYearSales() {
		return yearSales;
	}

	public void setYearSales(Long yearSales) {
		this.yearSales = yearSales;
	}

	public Long getTotalSales() {
		return totalSales;
	}

	public void setTotalSales(Long totalSales) {
		this.totalSales = totalSales;
	}
}
