/*
 * Holds the list of delivery types a reply carries; the list stays null until setDeliveryTypeList
 * is called.
 */
package com.quaterio.response;

import com.quaterio.model.DeliveryType;

import java.util.List;

/**
 * 配送类型列表
 */
public class DeliveryTypeResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<DeliveryType> deliveryTypeList;

	public List<DeliveryType> getDeliveryTypeList() {
		return deliveryTypeList;
	}

	public void setDeliveryTypeList(List<DeliveryType> deliveryTypeList) {
		this.deliveryTypeList = deliveryTypeList;
	}
}
