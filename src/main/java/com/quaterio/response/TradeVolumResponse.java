/*
 * Holds one TradeVolum of trade counts and sales figures; null until setTradeVolum is called.
 */
package com.quaterio.response;

import com.quaterio.response.model.TradeVolum;

/**
 * 成交量
 */
public class TradeVolumResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private TradeVolum tradeVolum;

	public TradeVolum getTradeVolum() {
		return tradeVolum;
	}

	public void setTradeVolum(TradeVolum tradeVolum) {
		this.tradeVolum = tradeVolum;
	}
}
