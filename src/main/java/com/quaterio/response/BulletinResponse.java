/*
 * Holds one shop bulletin in a reply; the bulletin stays null until setBulletin is called.
 */
package com.quaterio.response;

import com.quaterio.response.model.ShopBulletin;

/**
 * 店铺公告
 */
public class BulletinResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private ShopBulletin bulletin;

	public ShopBulletin getBulletin() {
		return bulletin;
	}

	public void setBulletin(ShopBulletin bulletin) {
		this.bulletin = bulletin;
	}
}
