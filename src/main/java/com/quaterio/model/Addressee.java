/*
 * Holds one receiver's name, phone number and address. The address is a Community plus free text,
 * and formatAddress joins the two into one display line.
 */
package com.quaterio.model;

import com.quaterio.model.base.JPAModel;

/**
 * 收货人及收货地址
 */
public class Addressee extends JPAModel {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String receiverName; // 收货人
	private String contactPhoneNumber; // 联系电话
	private Community community; // 所在小区
	private String detailAddress; // 详细地址

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}

	public void setContactPhoneNumber(String contactPhoneNumber) {
		this.contactPhoneNumber = contactPhoneNumber;
	}

	public Community getCommunity() {
		return community;
	}

	public void setCommunity(Community community) {
		this.community = community;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	/**
	 * The community name followed by the detail address; a missing part is left out.
	 */
	public String formatAddress() {
		// The parts are joined with no separator: community 阳光小区 and detail 3栋201 give
		// "阳光小区3栋201". With both parts missing the result is an empty string, never null.
		StringBuilder sb = new StringBuilder();
		if (community != null && community.getName() != null) {
			sb.append(community.getName());
		}
		if (detailAddress != null) {
			sb.append(detailAddress);
		}
		return sb.toString();
	}
}
