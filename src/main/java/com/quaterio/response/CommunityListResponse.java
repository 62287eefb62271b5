/*
 * Carries the communities near a shop together with the ids of those the shop already delivers to,
 * so a caller can mark which are selected.
 */
package com.quaterio.response;

import com.quaterio.model.Community;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺附近的小区，以及店铺已配送的小区的id
 */
public class CommunityListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<Community> communities;
	/**
	 * Starts as an empty list, unlike communities, so reading it without a set gives an empty list
	 * rather than null.
	 */
	private List<Long> shopDeliveryCommunityIds = new ArrayList<Long>();

	public List<Community> getCommunities() {
		return communities;
	}

	public void setCommunities(List<Community> communities) {
		this.communities = communities;
	}

	public List<Long> getShopDeliveryCommunityIds() {
		return shopDeliveryCommunityIds;
	}

	public void setShopDeliveryCommunityIds(List<Long> shopDeliveryCommunityIds) {
		this.shopDeliveryCommunityIds = shopDeliveryCommunityIds;
	}
}
