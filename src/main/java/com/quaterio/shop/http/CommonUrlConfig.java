/*
 * Holds the backend endpoints shared by the buyer and shop sides, each pairing a full address with
 * the response class its answer is parsed into.
 */
package com.quaterio.shop.http;

import com.quaterio.response.BaseResponse;
import com.quaterio.response.ListOrderResponse;
import com.quaterio.response.WeatherResponse;

/**
 * The URLs shared with the buyer side. A superclass is initialised before UrlConfig, so the base
 * URL is read here from the same setting rather than from UrlConfig.BASE_URL.
 */
public class CommonUrlConfig {
	/**
	 * Read once when the class initialises; the shop.base.url system property overrides the
	 * default, and it must end with a slash because each path is appended to it directly.
	 */
	private static final String COMMON_BASE_URL = System.getProperty("shop.base.url", "http://203.0.113.10/");

	public static final Url GET_ORDER_URL = new Url(COMMON_BASE_URL + "order/list.do", ListOrderResponse.class);

	public static final Url UPDATE_ORDER_STATUS = new Url(COMMON_BASE_URL + "order/update_status.do", BaseResponse.class);

	public static final Url REMIND_BUYER = new Url(COMMON_BASE_URL + "order/remind_buyer.do", BaseResponse.class);

	public static final Url USER_MODIFY_PSWD_URL = new Url(COMMON_BASE_URL + "user/modify_password.do", BaseResponse.class);

	public static final Url WEATHER_FORCAST = new Url(COMMON_BASE_URL + "common/weather.do", WeatherResponse.class);
}
