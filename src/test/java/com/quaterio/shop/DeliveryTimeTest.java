/*
 * Checks that delivery hours ticked on the delivery time screen, reached from the delivery
 * conditions screen, are saved onto the backend's shop, and that confirming the result dialog
 * closes the screen.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import com.quaterio.model.Shop;
import com.quaterio.shop.activity.DeliveryConditionActivity;
import com.quaterio.shop.activity.DeliveryTimeActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DeliveryTimeTest extends BackendTestCase {
	@Test
	public void toggledHoursAreSavedOnTheShop() {
		Shop shop = backend.getShops().get(0);
		// Hour 12 is preset, so the screen must open with its box checked.
		shop.setDeliveryDayHour12(true);
		login();
		DeliveryConditionActivity condition = open(DeliveryConditionActivity.class);
		click(condition, R.id.btn_set_delivery_time);
		final DeliveryTimeActivity time = next(condition, DeliveryTimeActivity.class);
		assertTrue(((CheckBox) time.findViewById(R.id.check12)).isChecked());
		click(time, R.id.time05);
		// Clicking 05 ticks it and clicking 12 clears it; 06 is never touched and must stay off.
		click(time, R.id.time12);
		click(time, R.id.btn_save);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// These checks read the shop object taken from the backend, which the save has updated.
		assertTrue(shop.getDeliveryDayHour05());
		assertFalse(shop.getDeliveryDayHour12());
		assertFalse(shop.getDeliveryDayHour06());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the button click before checking that the screen is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(time.isFinishing());
	}
}
