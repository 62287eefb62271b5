/*
 * Holds a list of Income rows, each one a date string and an amount, in one reply.
 */
package com.quaterio.response;

import com.quaterio.response.model.Income;

import java.util.List;

/**
 * 收入列表
 */
public class IncomeListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<Income> incomeList;

	public List<Income> getIncomeList() {
		return incomeList;
	}

	public void setIncomeList(List<Income> incomeList) {
		this.incomeList = incomeList;
	}
}
