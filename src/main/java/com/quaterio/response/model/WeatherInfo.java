/*
 * Builds weather details from a JSON reply given to the constructor, reading the first entry of
 * the f1 array under f and turning its weather code into text through WeatherHelper.
 */
package com.quaterio.response.model;

import com.quaterio.util.WeatherHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo{

	public String  currentCity,weather;
	public String dayPictureUrl,nightPictureUrl,tempMin,tempMax;
	private final static String IMAGE_URL_BASE="http://m.weather.com.cn/img/";
	private boolean success=false;

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public WeatherInfo(String result) {
		parse(result);
	}

	public void parse(String json) {
		try {
			JSONObject main = new JSONObject(json);
			JSONObject result = main.getJSONObject("f").getJSONArray("f1").getJSONObject(0);
			// The city is fixed rather than read from the reply.
			currentCity = "上海";
			String weatherCode = result.getString("fa");
			weather = WeatherHelper.getWeather(weatherCode);
			tempMax = result.getString("fc")+"℃";
			// Unlike tempMax, the minimum gets no degree sign appended.
			tempMin = result.getString("fd");
			// Reached only when every read above succeeds; on a JSONException the fields read so
			// far stay set, but success stays false.
			success=true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getTitle(){
		return currentCity+"   "+weather;
	}

	public String getTemperature(){
		return " 温度："+tempMin+" - "+tempMax;
	}
}
