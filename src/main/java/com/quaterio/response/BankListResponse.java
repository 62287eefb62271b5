/*
 * Holds the list of banks a reply carries; the list stays null until setBankList is called.
 */
package com.quaterio.response;

import com.quaterio.model.Bank;

import java.util.List;

/**
 * 银行列表
 */
public class BankListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<Bank> bankList;

	public List<Bank> getBankList() {
		return bankList;
	}

	public void setBankList(List<Bank> bankList) {
		this.bankList = bankList;
	}
}
