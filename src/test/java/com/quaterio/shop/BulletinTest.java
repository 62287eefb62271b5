/*
 * Checks the announcement screen end to end: a bulletin published for one chosen shop must reach
 * only that shop on the backend, and one published with the toggle for all shops must reach every
 * shop.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaterio.shop.activity.StoreAnnouncementActivity;

import org.junit.Test;

public class BulletinTest extends BackendTestCase {
	private static String text(StoreAnnouncementActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void publishesForOneShopAndForAll() {
		// Gives the seeded seller a second shop, so the shop spinner has two entries.
		backend.getUsers().get(0).getShopsList().add(backend.getShops().get(1));
		login();
		final StoreAnnouncementActivity one = open(StoreAnnouncementActivity.class);
		assertNull(one.findViewById(R.id.baseActivityErrorReport));
		// The first shop's seeded bulletin must load into the form before the shop is switched.
		waitFor(() -> text(one, R.id.edit_theme).equals("春节照常营业"));
		// the second shop has no bulletin yet: the first shop's must not stay on screen
		((Spinner) one.findViewById(R.id.select_shop)).setSelection(1);
		waitFor(() -> text(one, R.id.edit_theme).isEmpty());
		type(one, R.id.edit_theme, "今日特价");
		type(one, R.id.edit_content, "五花肉八折优惠。");
		click(one, R.id.right_textview);
		waitFor(one::isFinishing);
		// Only shop 2 gets the new bulletin; shop 1 keeps its seeded subject.
		assertEquals("今日特价", backend.getBulletin(2L).getSubject());
		assertEquals("春节照常营业", backend.getBulletin(1L).getSubject());

		StoreAnnouncementActivity all = open(StoreAnnouncementActivity.class);
		// The toggle switches to publishing for all shops, which must hide the shop spinner row.
		all.findViewById(R.id.togglebutton).performClick();
		assertEquals(View.GONE, all.findViewById(R.id.announceShopSpinnerRow).getVisibility());
		type(all, R.id.edit_theme, "国庆休息");
		type(all, R.id.edit_content, "十月一日至三日休息。");
		click(all, R.id.right_textview);
		waitFor(all::isFinishing);
		// After the publish for all, both shops carry the new bulletin.
		assertEquals("十月一日至三日休息。", backend.getBulletin(1L).getContent());
		assertEquals("国庆休息", backend.getBulletin(2L).getSubject());
	}
}
