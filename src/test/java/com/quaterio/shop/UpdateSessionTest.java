package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the main screen's backend answers lead to: the update offer, an expired session. */
public class UpdateSessionTest extends BackendTestCase {
	@Test
	public void newerVersionOffersTheUpdate() {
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
		assertEquals(backend.baseUrl() + backend.getAppVersion(2).getAppUrl(), download.getDataString());
	}

	@Test
	public void sameVersionOffersNothingAndExpiredSessionOpensLogin() {
		Activity login = loginAs("13800000000", "123456");
		// the backend restarts: the session is gone
		backend.reset();
		final MainActivity main = next(login, MainActivity.class);
		final Dialog check = waitDialog("检查更新");
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null && !check.isShowing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the seed's version is the installed one
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static Dialog waitDialog(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) d.findViewById(R.id.wait_tv);
			if (text != null && message.equals(text.getText().toString())) {
				return d;
			}
		}
		throw new AssertionError("no wait dialog " + message);
	}
}
