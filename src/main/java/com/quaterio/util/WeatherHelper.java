/*
 * Translates forecast weather codes into display names through a fixed table filled once when the
 * class loads. Lookup needs the exact two-character string, so "3" instead of "03" misses and gets
 * the default name.
 */
package com.quaterio.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 天气现象的编码（天气预报 JSON 里的 "fa"、"fb" 字段）对应的名称
 */
public class WeatherHelper {

	/**
	 * Filled only by the static block and never changed afterwards, so after class loading it is
	 * only read.
	 */
	private static final Map<String, String> WEATHERS = new HashMap<String, String>();

	static {
		WEATHERS.put("00", "晴");
		WEATHERS.put("01", "多云");
		WEATHERS.put("02", "阴");
		WEATHERS.put("03", "阵雨");
		WEATHERS.put("04", "雷阵雨");
		WEATHERS.put("05", "雷阵雨伴有冰雹");
		WEATHERS.put("06", "雨夹雪");
		WEATHERS.put("07", "小雨");
		WEATHERS.put("08", "中雨");
		WEATHERS.put("09", "大雨");
		WEATHERS.put("10", "暴雨");
		WEATHERS.put("11", "大暴雨");
		WEATHERS.put("12", "特大暴雨");
		WEATHERS.put("13", "阵雪");
		WEATHERS.put("14", "小雪");
		WEATHERS.put("15", "中雪");
		WEATHERS.put("16", "大雪");
		WEATHERS.put("17", "暴雪");
		WEATHERS.put("18", "雾");
		WEATHERS.put("19", "冻雨");
		WEATHERS.put("20", "沙尘暴");
		WEATHERS.put("21", "小到中雨");
		WEATHERS.put("22", "中到大雨");
		WEATHERS.put("23", "大到暴雨");
		WEATHERS.put("24", "暴雨到大暴雨");
		WEATHERS.put("25", "大暴雨到特大暴雨");
		WEATHERS.put("26", "小到中雪");
		WEATHERS.put("27", "中到大雪");
		WEATHERS.put("28", "大到暴雪");
		WEATHERS.put("29", "浮尘");
		WEATHERS.put("30", "扬沙");
		WEATHERS.put("31", "强沙尘暴");
		// The codes jump from 31 to 53; anything in between, or any other code, falls back to 未知.
		WEATHERS.put("53", "霾");
	}

	/**
	 * The name of the code, or "未知" for a code not listed (never null).
	 */
	public static String getWeather(String code) {
		String weather = WEATHERS.get(code);
		// For example getWeather("53") gives 霾, while getWeather("99") or getWeather(null) gives
		// 未知.
		return weather != null ? weather : "未知";
	}
}
