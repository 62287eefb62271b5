/*
 * Returns the shop's category and market after an update, as full objects rather than ids.
 */
package com.quaterio.response;

import com.quaterio.model.Category;
import com.quaterio.model.Market;

/**
 * 更新后的店铺类别和批发市场
 */
public class ShopTypeInfoResp extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private Category category;
	private Market market;

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public Market getMarket() {
		return market;
	}

	public void setMarket(Market market) {
		this.market = market;
	}
}
