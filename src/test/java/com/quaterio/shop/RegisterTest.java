/*
 * Exercises registration and password reset, both of which need an SMS code. smsCode reads the
 * code from the SMSSDK log line for the phone. Each flow fills the form with type, submits, and
 * then checks the toast, the field error or alert dialog, and the screen started next. The
 * backend's stored password digests are compared with SecurityUtil.digestPassword to confirm what
 * was saved.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.quaterio.SecurityUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.User;
import com.quaterio.shop.activity.ApplyForShopStepOneActivity;
import com.quaterio.shop.activity.ForgetActivity;
import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.activity.MainActivity;
import com.quaterio.shop.activity.RegisterActivity;
import com.quaterio.shop.activity.WelcomeActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Registration and password reset, both with the SMS code. */
public class RegisterTest extends BackendTestCase {
	private static final String PHONE = "13712345678";

	/** The screens of a test are never destroyed, so their SMS handlers would outlive it. */
	@After
	public void dropSmsHandlers() {
		SMSSDK.unregisterAllEventHandler();
	}

	@Test
	public void registerWithSmsCodeEndsOnApplyStepOne() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		click(welcome, R.id.but_to_register);
		RegisterActivity a = next(welcome, RegisterActivity.class);
		type(a, R.id.edit_register_phone, PHONE);
		click(a, R.id.but_register_code);
		// smsCode waits for the log line for this phone, so it must come after the click that
		// requests the code.
		type(a, R.id.edit_register_code, smsCode(PHONE));
		type(a, R.id.edit_register_pws, "abc123");
		type(a, R.id.edit_register_pws_again, "abc123");
		click(a, R.id.but_register_submit);
		waitStarted(a);
		ApplyForShopStepOneActivity step = next(a, ApplyForShopStepOneActivity.class);
		assertNull(step.findViewById(R.id.baseActivityErrorReport));
		assertEquals(PHONE, ModelFacade.facade.getMe().getPhoneNumber());
		// Registering also leaves the new user logged in on the backend.
		assertTrue(backend.getLoggedInUserIds().contains(ModelFacade.facade.getMe().getId()));
		// only the digest left the phone
		assertEquals(SecurityUtil.digestPassword("abc123"), backend.getPasswordDigest(PHONE));

		// logging in again without a shop leads to the shop application too
		ModelFacade.setFacade(new ModelFacade());
		next(loginAs(PHONE, "abc123"), ApplyForShopStepOneActivity.class);
	}

	@Test
	public void wrongCodeOrEntriesRegisterNothing() {
		int users = backend.getUsers().size();
		RegisterActivity a = open(RegisterActivity.class);
		EditText code = (EditText) a.findViewById(R.id.edit_register_code);
		type(a, R.id.edit_register_phone, PHONE);
		click(a, R.id.but_register_code);
		String sent = smsCode(PHONE);
		// Each bad case changes one field while the others stay valid, so the expected toast comes
		// from that one field: a 5-character password, then mismatched passwords, then a 10-digit
		// phone.
		type(a, R.id.edit_register_pws, "abc12");
		type(a, R.id.edit_register_pws_again, "abc12");
		type(a, R.id.edit_register_code, sent);
		assertToastOnSubmit(a, "密码长度不能小于6");
		type(a, R.id.edit_register_pws_again, "abc123");
		type(a, R.id.edit_register_pws, "abc124");
		assertToastOnSubmit(a, "密码输入不一致");
		type(a, R.id.edit_register_pws, "abc123");
		type(a, R.id.edit_register_phone, "1371234567");
		assertToastOnSubmit(a, "手机号码格式不正确,请输入正确号码");

		type(a, R.id.edit_register_phone, PHONE);
		// The wrong code is chosen to differ from the one sent, whatever that is.
		type(a, R.id.edit_register_code, sent.equals("000000") ? "000001" : "000000");
		click(a, R.id.but_register_submit);
		// Verifying the code answers asynchronously, and the failure shows as an error on the code
		// field, not as a toast.
		waitFor(() -> code.getError() != null);
		assertEquals("验证码错误", code.getError().toString());
		// the code sent to one phone registers no other phone
		code.setError(null);
		type(a, R.id.edit_register_code, sent);
		type(a, R.id.edit_register_phone, "13712345679");
		click(a, R.id.but_register_submit);
		waitFor(() -> code.getError() != null);
		// Letting pending work finish ensures that no late registration reaches the backend before
		// the user count is compared.
		settle();
		assertEquals(users, backend.getUsers().size());
		assertNull(backend.getPasswordDigest(PHONE));
		assertNull(backend.getPasswordDigest("13712345679"));
		assertNull(shadowOf(a).getNextStartedActivity());
		// nor does a form whose agreement is not ticked
		CheckBox agree = (CheckBox) a.findViewById(R.id.check_register_regprotocol);
		// The submit button's enabled state follows the agreement checkbox.
		assertTrue(a.findViewById(R.id.but_register_submit).isEnabled());
		agree.setChecked(false);
		assertFalse(a.findViewById(R.id.but_register_submit).isEnabled());
		agree.setChecked(true);
		assertTrue(a.findViewById(R.id.but_register_submit).isEnabled());
	}

	@Test
	public void resetPasswordWithCodeThenLoginWithNewOne() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.forgetbutton);
		ForgetActivity a = next(login, ForgetActivity.class);
		String phone = "13800000000";
		String old = backend.getPasswordDigest(phone);
		type(a, R.id.edit_register_phone, phone);
		type(a, R.id.edit_register_code, "123456");
		type(a, R.id.edit_register_pws, "new654");
		type(a, R.id.edit_register_pws_again, "new654");
		// no code asked for this phone yet
		assertToastOnSubmit(a, "请先获取验证码！");
		click(a, R.id.but_register_code);
		type(a, R.id.edit_register_code, smsCode(phone));
		click(a, R.id.but_register_submit);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修改成功！", shadowOf(done).getMessage().toString());
		assertFalse(old.equals(backend.getPasswordDigest(phone)));
		assertEquals(SecurityUtil.digestPassword("new654"), backend.getPasswordDigest(phone));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitStarted(a);

		LoginActivity again = next(a, LoginActivity.class);
		type(again, R.id.loginusername, phone);
		type(again, R.id.loginpws, "new654");
		click(again, R.id.login_button);
		waitStarted(again);
		next(again, MainActivity.class);
		assertTrue(ModelFacade.facade.isLogin());
	}

	private static void assertToastOnSubmit(Activity a, String message) {
		ShadowToast.reset();
		click(a, R.id.but_register_submit);
		// The reset makes sure that only a toast shown during this click can match.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	private static void waitStarted(final Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/** The code the SMS service sent to the phone last (it logs "...: code=123456"). */
	private static String smsCode(final String phone) {
		waitFor(() -> last(phone) != null);
		String msg = last(phone);
		// The code is the last six characters of the message, per the "...: code=123456" format.
		return msg.substring(msg.length() - 6);
	}

	private static String last(String phone) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		// The search runs from the newest entry, so a resent code wins. Matching phone + ":" keeps
		// "1371234567" from matching a line for "13712345678".
		for (int i = logs.size() - 1; i >= 0; i--) {
			if (logs.get(i).msg.contains(phone + ":")) {
				return logs.get(i).msg;
			}
		}
		return null;
	}
}
