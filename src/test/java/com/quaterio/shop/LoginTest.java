/*
 * Checks the login screen against the backend. A correct phone and password log in, register the
 * user's session on the backend and lead to the main screen. A wrong password shows the backend's
 * message in a toast and starts no screen. The login button is enabled only while both fields hold
 * text.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BackendTestCase {
	@Test
	public void sellerWithShopReachesMain() {
		Activity a = loginAs("13800000000", "123456");
		assertTrue(ModelFacade.facade.isLogin());
		// The backend's own session list must hold the user's id, not only the client's login
		// flag.
		assertTrue(backend.getLoggedInUserIds().contains(ModelFacade.facade.getMe().getId()));
		MainActivity main = next(a, MainActivity.class);
		assertNull(main.findViewById(R.id.baseActivityErrorReport));
	}

	@Test
	public void wrongPasswordShowsBackendMessage() {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.loginusername, "13800000000");
		type(a, R.id.loginpws, "654321");
		click(a, R.id.login_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// The whole toast text must match, its failure prefix included.
		assertEquals("登陆失败：手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(ModelFacade.facade.isLogin());
		assertTrue(backend.getLoggedInUserIds().isEmpty());
		// Nothing may have been started after the failed login.
		assertNull(org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void loginButtonStaysOffWhileAFieldIsEmpty() {
		LoginActivity a = open(LoginActivity.class);
		Button button = (Button) a.findViewById(R.id.login_button);
		assertFalse(button.isEnabled());
		type(a, R.id.loginusername, "13800000000");
		assertFalse(button.isEnabled());
		type(a, R.id.loginpws, "123456");
		assertTrue(button.isEnabled());
		// Clearing a field again turns the button back off, so the check runs on every edit and
		// not only once.
		type(a, R.id.loginusername, "");
		assertFalse(button.isEnabled());
	}
}
