/*
 * Holds the vendor's ranking figures in one reply; null until setVenderRank is called.
 */
package com.quaterio.response;

import com.quaterio.response.model.VenderRank;

/**
 * 商家的排名
 */
public class VenderRankResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private VenderRank venderRank;

	public VenderRank getVenderRank() {
		return venderRank;
	}

	public void setVenderRank(VenderRank venderRank) {
		this.venderRank = venderRank;
	}
}
