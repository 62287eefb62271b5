/*
 * Checks the main screen's home tab for the seeded seller: banner pages, weather, local ranking
 * and today's trading volume, and shortcuts that switch to the order tab with the matching order
 * filter checked. Also checks the income link, which opens income directly when logged in, and
 * otherwise asks for login with a result first and opens income once that login succeeds.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.activity.IncomeActivity;
import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends MainTestCase {
	@Test
	public void homeShowsFiguresAndShortcutsOpenOrderTabs() {
		final MainActivity main = main();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The three parts can fill in at different times, so all three are awaited before
				// any is checked.
				return ((ViewFlipper) main.findViewById(R.id.viewFlipper1)).getChildCount() > 0
						&& text(main, R.id.localRankingTv).length() > 0 && text(main, R.id.weatherInfoTitle).length() > 0;
			}
		});
		assertEquals(2, ((ViewFlipper) main.findViewById(R.id.viewFlipper1)).getChildCount());
		assertEquals("上海   多云", text(main, R.id.weatherInfoTitle));
		assertEquals("第1名", text(main, R.id.localRankingTv));
		// ￥49.75 is today's trade total, the same 4975 cents that FiguresTest expects on the
		// statement.
		assertEquals("￥49.75", text(main, R.id.tradingVolumeTv));

		// before the orders arrived
		main.findViewById(R.id.homeWaitConfirmOrder).performClick();
		assertTrue(((RadioButton) main.findViewById(R.id.tab_order)).isChecked());
		assertEquals(R.id.waitingConfirmOrders, ((RadioGroup) main.findViewById(R.id.orderTypeRaidoGroup)).getCheckedRadioButtonId());
		// The tab and filter were already set before any order arrived; once orders load, only
		// D0000004 must be listed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ModelFacade.facade.getMyOrderList().size() > 0;
			}
		});
		assertEquals("D0000004", codes(orders(main)));

		// Back to home, so the next shortcut is tried from the home tab and not from the order
		// tab.
		check(main, R.id.tab_home);
		main.findViewById(R.id.homeNeedRemarkOrder).performClick();
		assertEquals(R.id.needCommentOrders, ((RadioGroup) main.findViewById(R.id.orderTypeRaidoGroup)).getCheckedRadioButtonId());
		// Two orders await a comment, D0000010 listed above D0000005.
		assertEquals("D0000010 D0000005", codes(orders(main)));
	}

	@Test
	public void incomeLinkOpensIncomeOrLoginFirst() {
		MainActivity main = main();
		main.findViewById(R.id.incomeLink).performClick();
		next(main, IncomeActivity.class);

		// After logout the same link must ask for login instead of opening income.
		ModelFacade.facade.logout();
		main.findViewById(R.id.incomeLink).performClick();
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
		type(login, R.id.loginusername, "13800000000");
		type(login, R.id.loginpws, "123456");
		click(login, R.id.login_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// Login must report RESULT_OK; the result is then handed to main by hand, since
		// Robolectric does not deliver it to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		next(main, IncomeActivity.class);
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
