/*
 * Adds shortcuts for tests that start on the main screen: logging the seeded seller in to reach
 * it, switching its radio tabs, and reading the order list. Rows are built straight from the
 * list's adapter, so they can be read without a layout pass. Header rows are skipped by starting
 * at the header count.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.shop.activity.MainActivity;

import java.util.concurrent.Callable;

/**
 * Helpers for the tests that start on the main screen: the seeded seller logged in, its tabs and
 * its order list rows.
 */
public abstract class MainTestCase extends BackendTestCase {
	protected static MainActivity main() {
		// Goes through the login screen each time, so every call makes a new login and a new main
		// activity.
		return next(loginAs("13800000000", "123456"), MainActivity.class);
	}

	/** The main screen on the order tab, its orders loaded. */
	protected static MainActivity orderTab() {
		MainActivity main = main();
		check(main, R.id.tab_order);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the facade holds any order; an account with no orders would
				// time out after ten seconds.
				return ModelFacade.facade.getMyOrderList().size() > 0;
			}
		});
		return main;
	}

	protected static void check(android.app.Activity a, int id) {
		((RadioButton) a.findViewById(id)).performClick();
	}

	protected static ListView orders(MainActivity main) {
		return (ListView) main.findViewById(R.id.list_order);
	}

	/** The order codes the list shows, top to bottom. */
	protected static String codes(ListView list) {
		StringBuilder s = new StringBuilder();
		// Starts after the header views, which getCount includes when headers are present.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			s.append(((TextView) row(list, i).findViewById(R.id.orderNum)).getText()).append(' ');
		}
		// Each order number carries a label prefix; removing it and the trailing space leaves
		// codes joined by single spaces, such as "D0000010 D0000005".
		return s.toString().replace("订单号：", "").trim();
	}

	/** The list's row at the given position, as the list shows it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The row showing the order with the given code. */
	protected static View row(ListView list, String code) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			// endsWith gets past the label prefix in front of the code.
			if (((TextView) row.findViewById(R.id.orderNum)).getText().toString().endsWith(code))
				return row;
		}
		// Fails the test when no row matches; the return after it is never reached.
		assertTrue("no row for " + code, false);
		return null;
	}
}
