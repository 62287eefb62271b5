/*
 * Wraps the province, city and county address data in a reply whose result code and message come
 * from BaseResponse.
 */
package com.quaterio.response;

import com.quaterio.util.AddressData;

/**
 * 省、市、县的地址数据
 */
public class AddressResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private AddressData addressdata;

	public AddressData getAddressdata() {
		return addressdata;
	}

	public void setAddressdata(AddressData addressdata) {
		this.addressdata = addressdata;
	}
}
