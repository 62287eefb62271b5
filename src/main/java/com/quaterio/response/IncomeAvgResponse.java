/*
 * Holds a single average income amount; being a boxed Long, it is null until set.
 */
package com.quaterio.response;

/**
 * 平均收入
 */
public class IncomeAvgResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private Long avgAmount; // 单位为分

	public Long getAvgAmount() {
		return avgAmount;
	}

	public void setAvgAmount(Long avgAmount) {
		this.avgAmount = avgAmount;
	}
}
