/*
 * Base for the Robolectric screen tests, which run the app against a ShopBackend that is started
 * once and kept in a static field for reuse. Before each test the backend's data is reset and a
 * fresh ModelFacade is installed, so no login or loaded model carries over between tests. Tests
 * drive screens with open, type and click, then poll with waitFor, which pumps the main looper
 * where backend answers are delivered. next follows the Intent that one activity started and
 * builds the screen it asked for.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quaterio.client.model.ModelFacade;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ShopBackend;

/**
 * Runs the app under Robolectric against the stand-in backend, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
	protected static ShopBackend backend;

	@Before
	public void resetBackend() {
		if (backend == null) {
			// Port 0 lets the system pick a free port; the base URL is published only at this
			// first start because the backend keeps that port for the rest of the run.
			backend = ShopBackend.start(0);
			System.setProperty("shop.base.url", backend.baseUrl());
		}
		// Runs before every test, the first included, so seeded shops, bulletins and uploads
		// changed by one test are restored for the next.
		backend.reset();
		// A new facade drops the previous test's login state and loaded lists.
		ModelFacade.setFacade(new ModelFacade());
	}

	/**
	 * Lets the main looper run until the condition holds (network answers arrive on it); its clock
	 * moves on with the real one, so layout passes and delayed posts run too.
	 */
	protected static void waitFor(Callable<Boolean> condition) {
		// Ten-second limit; a condition still false after it fails the test with "timed out".
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// Each round runs 20 ms of looper time and then checks; the real sleep afterwards
				// gives network threads time to answer.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				if (condition.call())
					return;
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// The timeout's AssertionError is an Error, not an Exception, so it is not caught
			// here; only exceptions from the condition or the sleep are wrapped.
			throw new AssertionError(e);
		}
	}

	/** Lets every answer still on its way arrive (screens that ask twice on opening). */
	protected static void settle() {
		// The condition ignores the screen and only turns true after 500 ms, so the looper is
		// pumped for at least that long.
		final long end = System.currentTimeMillis() + 500;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** The activity the given one started last, created and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the queue, so a second call for the same
		// start finds nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue(intent.getComponent().getClassName(),
				intent.getComponent().getClassName().equals(expected.getName()));
		// Building with the captured intent hands its extras to the new activity; setup takes it
		// through create, start and resume.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when the view has no click listener, so clicking an unwired
		// control fails the test here.
		assertTrue(v.performClick());
	}

	/** Logs the seeded seller in through the login screen. */
	protected static void login() {
		// The seeded seller's phone and password, also used by MainTestCase and the login tests.
		loginAs("13800000000", "123456");
	}

	protected static Activity loginAs(String phone, String password) {
		final com.quaterio.shop.activity.LoginActivity a = open(com.quaterio.shop.activity.LoginActivity.class);
		type(a, R.id.loginusername, phone);
		type(a, R.id.loginpws, password);
		click(a, R.id.login_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends on any outcome (logged in, a screen started, or the login screen
				// closing), so a failed login does not hang; callers check which one happened.
				return ModelFacade.facade.isLogin() || shadowOf(a).peekNextStartedActivity() != null
						|| a.isFinishing();
			}
		});
		return a;
	}

	protected static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
