/*
 * Pairs an endpoint address with the BaseResponse subclass its reply is parsed into; both fields
 * are final, so a Url never changes once built.
 */
package com.quaterio.shop.http;

import com.quaterio.response.BaseResponse;

/**
 * 一个后台接口：地址和它返回的应答类型
 */
public class Url {
	public final String UrlPath;
	public final Class<? extends BaseResponse> responseClass;

	public Url(String urlPath, Class<? extends BaseResponse> responseClass) {
		this.UrlPath = urlPath;
		this.responseClass = responseClass;
	}
}
