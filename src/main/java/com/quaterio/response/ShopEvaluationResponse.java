/*
 * Holds one ShopEvaluation summary of review counts and grades; null until setShopEvaluation is
 * called.
 */
package com.quaterio.response;

import com.quaterio.response.model.ShopEvaluation;

/**
 * 店铺的评价
 */
public class ShopEvaluationResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private ShopEvaluation shopEvaluation;

	public ShopEvaluation getShopEvaluation() {
		return shopEvaluation;
	}

	public void setShopEvaluation(ShopEvaluation shopEvaluation) {
		this.shopEvaluation = shopEvaluation;
	}
}
