/*
 * Returns the paths of a shop's four pictures after an update, each kept as a string rather than
 * image data.
 */
package com.quaterio.response;

/**
 * 更新后的店铺照片路径
 */
public class ShopPicInfoResp extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Each of the four fields is independent and stays null until its setter is called.
	 */
	private String identification; // 身份证
	private String licenseAvatar; // 营业执照
	private String head; // 背景图
	private String avatar; // 头像

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getLicenseAvatar() {
		return licenseAvatar;
	}

	public void setLicenseAvatar(String licenseAvatar) {
		this.licenseAvatar = licenseAvatar;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
