// The stand-in backend's start command for the app: runs the app's launcher screen
// (TutorialActivity) under Robolectric against the stand-in backend and prints the texts the screen
// shows. It uses the backend named by the system property shop.base.url, or starts one on a free
// port (and sets the property) before any app class reads it.
//
// Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
//      (add -Dshop.base.url=http://127.0.0.1:8080/ to use a backend already running)
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaterio.shop.activity.TutorialActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static ShopBackend backend;

	@BeforeClass
	public static void backend() {
		String baseUrl = System.getProperty("shop.base.url");
		if (baseUrl == null || baseUrl.isEmpty()) {
			backend = ShopBackend.start(0);
			System.setProperty("shop.base.url", backend.baseUrl());
		}
		System.out.println("backend: " + System.getProperty("shop.base.url"));
	}

	@AfterClass
	public static void stopBackend() {
		if (backend != null) {
			backend.stop();
			backend = null;
		}
	}

	@Test
	public void start() {
		Activity screen = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		if (print(screen.getWindow().getDecorView()) == 0) {
			System.out.println("(no text on this screen)");
		}
	}

	/**
	 * Prints the texts of the visible TextViews (buttons too) in the order of the view tree and
	 * returns how many it printed.
	 */
	private static int print(View view) {
		if (!view.isShown()) {
			return 0;
		}
		int printed = 0;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println(text);
				printed++;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printed += print(group.getChildAt(i));
			}
		}
		return printed;
	}
}
