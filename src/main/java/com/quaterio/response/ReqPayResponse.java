/*
 * Reply to a request for online payment, carrying the payment type together with an Alipay request
 * string and a WeChat request object; no code here ties which of the two is filled to the type.
 */
package com.quaterio.response;

import com.quaterio.response.model.WeChatPayReq;

/***
 * 调用在线支付的响应
 */
public class ReqPayResponse extends BaseResponse {

    private static final long serialVersionUID = -8294801722346411995L;

	private int paymentType;
	
	/**支付宝支付的请求信息*/
	private String aliPayInfo;
	
	
	/**微信支付的请求信息*/
	private WeChatPayReq weChatPayReq;

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public String getAliPayInfo() {
		return aliPayInfo;
	}

	public void setAliPayInfo(String aliPayInfo) {
		this.aliPayInfo = aliPayInfo;
	}

	public WeChatPayReq getWeChatPayReq() {
		return weChatPayReq;
	}

	public void setWeChatPayReq(WeChatPayReq weChatPayReq) {
		this.weChatPayReq = weChatPayReq;
	}



}
