/*
 * Checks WeatherInfo both through ModelFacade against the test backend and by parsing forecast
 * JSON directly.
 */
package com.quaterio.response.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.telderex.android.appfuse.common.Callback;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.BackendTestCase;

import java.util.concurrent.Callable;

import org.junit.Test;

public class WeatherInfoTest extends BackendTestCase {
	private WeatherInfo got;

	@Test
	public void readsTodayFromTheBackendsForecast() {
		ModelFacade.facade.getWeatherInfo(new Callback(app()) {
			@Override
			public <T> void onSuccess(T data) {
				got = (WeatherInfo) data;
			}
		});
		// The answer arrives asynchronously, so the test polls until got is set.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got != null;
			}
		});
		assertEquals("上海   多云", got.getTitle());
		assertEquals(" 温度：3 - 9℃", got.getTemperature());

		// The weather name comes from fa of the first f1 entry, looked up through WeatherHelper;
		// an unknown code gives 未知.
		assertEquals("霾", new WeatherInfo("{\"f\":{\"f1\":[{\"fa\":\"53\",\"fc\":\"1\",\"fd\":\"-2\"}]}}").weather);
		assertEquals("未知", new WeatherInfo("{\"f\":{\"f1\":[{\"fa\":\"99\",\"fc\":\"1\",\"fd\":\"-2\"}]}}").weather);
		// An empty forecast array or text that is not JSON marks the result unsuccessful instead
		// of throwing.
		assertFalse(new WeatherInfo("{\"f\":{\"f1\":[]}}").isSuccess());
		assertFalse(new WeatherInfo("服务器错误").isSuccess());
	}
}
