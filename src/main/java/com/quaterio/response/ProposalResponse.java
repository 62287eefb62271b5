package com.quaterio.response;

import com.quaterio.model.Proposal;

import java.util.List;

/**
 * Response carrying a list of Proposal entries; advice stays null until setAdvice is called.
 */
public class ProposalResponse extends BaseResponse {
	private static final long serialVersionUID = -3105471542709127370L;
	/**
	 * 个人建议列表
	 */
	private List<Proposal> advice;
	
	
	/**
	 * @return the advice
	 */
	public List<Proposal> getAdvice() {
		return advice;
	}
	/**
	 * @param advice the advice to set
	 */
	public void setAdvice(List<Proposal> advice) {
		this.advice = advice;
	}

}
