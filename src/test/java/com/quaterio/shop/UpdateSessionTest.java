/*
 * Exercises how the app reacts to backend answers. A newer app version brings an update offer, a
 * lost session sends the user back to the login screen, and an HTML page in place of JSON reaches
 * the failure callback. Dialogs are found through Robolectric's dialog shadows, and started
 * screens through the main activity's shadow.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.quaterio.response.BaseResponse;
import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.activity.MainActivity;
import com.quaterio.shop.http.HttpCallBack;
import com.quaterio.shop.http.ParameterConnect;
import com.quaterio.shop.http.Url;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the main screen's backend answers lead to: the update offer, an expired session; and an
 * answer that is not JSON.
 */
public class UpdateSessionTest extends BackendTestCase {
	@Test
	public void newerVersionOffersTheUpdate() {
		// With a newer version on the backend, the main screen's update check shows the offer
		// dialog.
		backend.setAppVersionCode(2, 2);
		Activity login = loginAs("13800000000", "123456");
		MainActivity main = next(login, MainActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否现在更新？", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download intent views the backend's base URL followed by the version's app URL.
		assertEquals(backend.baseUrl() + backend.getAppVersion(2).getAppUrl(), download.getDataString());
	}

	@Test
	public void sameVersionOffersNothingAndExpiredSessionOpensLogin() {
		Activity login = loginAs("13800000000", "123456");
		// the backend restarts: the session is gone
		backend.reset();
		final MainActivity main = next(login, MainActivity.class);
		final Dialog check = waitDialog("检查更新");
		// This waits for both the login screen's start and the "检查更新" wait dialog closing. That
		// way the update check has answered before the no-offer assert.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null && !check.isShowing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the seed's version is the installed one
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void errorPageInsteadOfJsonReachesTheFailureCallback() throws Exception {
		// a proxy in the way answers with its own page
		HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		proxy.createContext("/", exchange -> {
			byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
			// The status is 200, so the failure must come from the body not parsing as the
			// expected response, not from the HTTP status.
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		proxy.start();
		final List<String> got = new ArrayList<String>();
		try {
			Url url = new Url("http://127.0.0.1:" + proxy.getAddress().getPort() + "/order/list.do", BaseResponse.class);
			ParameterConnect.getInstance().connectPost(app(), 1, url, new RequestParams(), null, new HttpCallBack() {
				@Override
				public void onSuccessCallBack(int requestCode, BaseResponse response) {
					got.add("success");
				}

				@Override
				public void onFailureCallBack(int requestCode, HttpException error, String msg) {
					got.add(msg);
				}
			});
			waitFor(() -> !got.isEmpty());
		} finally {
			// Stopping in finally shuts the server down even when the wait fails.
			proxy.stop(0);
		}
		// The list's toString must be exactly "[服务器没有应答！]": one callback, the failure one, with
		// that message.
		assertEquals("[服务器没有应答！]", got.toString());
	}

	private static Dialog waitDialog(String message) {
		// Only shown dialogs that have a wait_tv view with that exact text match. If none does, an
		// AssertionError is thrown instead of returning null.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) d.findViewById(R.id.wait_tv);
			if (text != null && message.equals(text.getText().toString())) {
				return d;
			}
		}
		throw new AssertionError("no wait dialog " + message);
	}
}
