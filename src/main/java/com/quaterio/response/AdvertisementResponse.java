/*
 * Holds the list of advertisements a reply carries; the list stays null until setAds is called.
 */
package com.quaterio.response;

import com.quaterio.model.Advertisement;

import java.util.List;

/**
 * 广告列表
 */
public class AdvertisementResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<Advertisement> ads;

	public List<Advertisement> getAds() {
		return ads;
	}

	public void setAds(List<Advertisement> ads) {
		this.ads = ads;
	}
}
