/*
 * The json field is public and also has accessors, so it can be read either way.
 */
package com.quaterio.response;

/**
 * 天气预报：json 是天气服务原样返回的 JSON，由 WeatherInfo 解析
 */
public class WeatherResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public String json;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
