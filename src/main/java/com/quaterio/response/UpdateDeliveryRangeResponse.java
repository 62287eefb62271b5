/*
 * Returns the communities a shop delivers to after an update.
 */
package com.quaterio.response;

import com.quaterio.model.Community;

import java.util.Set;

/**
 * 更新后店铺配送的小区
 */
public class UpdateDeliveryRangeResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * A Set, so a community appears at most once, as judged by Community's equals and hashCode.
	 */
	private Set<Community> communities;

	public Set<Community> getCommunities() {
		return communities;
	}

	public void setCommunities(Set<Community> communities) {
		this.communities = communities;
	}
}
