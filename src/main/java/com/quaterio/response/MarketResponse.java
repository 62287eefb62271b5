/*
 * Holds the list of markets a reply carries; the list stays null until setMarkets is called.
 */
package com.quaterio.response;

import com.quaterio.model.Market;

import java.util.List;

/**
 * 批发市场列表
 */
public class MarketResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<Market> markets;

	public List<Market> getMarkets() {
		return markets;
	}

	public void setMarkets(List<Market> markets) {
		this.markets = markets;
	}
}
