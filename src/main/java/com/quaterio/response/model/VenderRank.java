/*
 * Holds a vendor's place in the daily ranking, its trade amount, and whether its place went up.
 */
package com.quaterio.response.model;

import java.io.Serializable;

/**
 * 商家当日的成交额排名
 */
public class VenderRank implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer rank; // 名次
	private Long tradeVolume; // 成交额，单位为分
	/**
	 * A primitive boolean, so it defaults to false, unlike rank and tradeVolume, which are null
	 * until set.
	 */
	private boolean raised; // 名次是否上升

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Long getTradeVolume() {
		return tradeVolume;
	}

	public void setTradeVolume(Long tradeVolume) {
		this.tradeVolume = tradeVolume;
	}

	public boolean isRaised() {
		return raised;
	}

	public void setRaised(boolean raised) {
		this.raised = raised;
	}
}
