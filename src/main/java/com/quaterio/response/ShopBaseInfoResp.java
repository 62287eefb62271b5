/*
 * Returns the shop's name, phone number, legal name, bank and account number after an update; each
 * field is set on its own and stays null until set.
 */
package com.quaterio.response;

import com.quaterio.model.Bank;

/**
 * 更新后的店铺基本信息
 */
public class ShopBaseInfoResp extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String shopName;
	private String phoneNumber;
	private String legalName;
	private Bank bank;
	/**
	 * Kept as a String, so any leading zeros in the account number are preserved.
	 */
	private String accountNum;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getLegalName() {
		return legalName;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public Bank getBank() {
		return bank;
	}

	public void setBank(Bank bank) {
		this.bank = bank;
	}

	public String getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}
}
