/*
 * Checks the store tab of the main screen. Adding a shop opens the first application step with
 * isadd set. The QR code row shows a dialog with the code image. A long press on that row opens a
 * bug report whose send builds a chooser carrying the description and the log file. Logging out
 * clears the login, the saved session cookie and the saved login flag, then opens login and
 * finishes main.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import cn.telderex.android.appfuse.BugReportActivity;
import cn.telderex.android.appfuse.common.FileLog;

import com.lidroid.xutils.util.PreferencesCookieStore;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.activity.ApplyForShopStepOneActivity;
import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.activity.MainActivity;
import com.quaterio.shop.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MeTest extends MainTestCase {
	@Test
	public void addShopQrCodeAndBugReport() {
		MainActivity main = main();
		check(main, R.id.tab_store);
		click(main, R.id.relayout_add_shop);
		ApplyForShopStepOneActivity apply = next(main, ApplyForShopStepOneActivity.class);
		assertTrue(apply.getIntent().getBooleanExtra("isadd", false));
		assertNull(apply.findViewById(R.id.baseActivityErrorReport));

		click(main, R.id.relayout_qr_code);
		Dialog qr = ShadowDialog.getLatestDialog();
		assertTrue(qr.isShowing());
		assertTrue(qr.findViewById(R.id.img_qr_code) != null);
		qr.dismiss();

		// A long press on the QR row, not a click, is what opens the bug report.
		main.findViewById(R.id.relayout_qr_code).performLongClick();
		BugReportActivity report = next(main, BugReportActivity.class);
		type(report, com.example.mydialog.R.id.bug_desc_edit, "订单列表不刷新");
		click(report, com.example.mydialog.R.id.sendBugReport);
		// The report is sent through a chooser, so the ACTION_SEND intent is unpacked from its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("订单列表不刷新"));
		// The attachment must be FileLog's log file, as a file Uri.
		assertEquals(Uri.fromFile(FileLog.getLogFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(report.isFinishing());
	}

	@Test
	public void logoutOpensLoginAndForgetsSession() {
		MainActivity main = main();
		// the session cookie as the app keeps it (ParameterConnect's store is bound to the first test's app)
		new PreferencesCookieStore(app()).addCookie("JSESSIONID", "1");
		check(main, R.id.tab_store);
		click(main, R.id.log_out);
		assertFalse(ModelFacade.facade.isLogin());
		// A second store reads the saved preferences again, so an empty list shows the cookie was
		// removed from storage and not only from one store object.
		assertTrue(new PreferencesCookieStore(app()).getCookies().isEmpty());
		assertFalse(SharedPreferencesUtil.getInstance().isLogin());
		next(main, LoginActivity.class);
		// Main must finish, so it is not left open under the login screen.
		assertTrue(main.isFinishing());
	}
}
