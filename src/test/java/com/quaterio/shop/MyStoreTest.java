/*
 * Walks the store page's three edit buttons through the shop application steps in edit mode. Each
 * change is checked on the backend's shop and then on the store page. Every edit ends in a success
 * dialog whose confirm closes the step. The store page is checked after the test hands it the
 * step's result by hand, since Robolectric does not deliver it. The name goes through step one,
 * the location through step two on the street or through step three in a market, and the avatar
 * through step four.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaterio.model.Shop;
import com.quaterio.model.ShopStatus;
import com.quaterio.shop.activity.ApplyForShopStepFourActivity;
import com.quaterio.shop.activity.ApplyForShopStepOneActivity;
import com.quaterio.shop.activity.ApplyForShopStepThreeActivity;
import com.quaterio.shop.activity.ApplyForShopStepTwoActivity;
import com.quaterio.shop.activity.MyStoreActivity;
import com.quaterio.shop.http.UrlConfig;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyStoreTest extends BackendTestCase {
	@Test
	public void editsShowInBackendAndOnMyStore() throws Exception {
		Shop shop = backend.getShops().get(0);
		ShopStatus applying = new ShopStatus();
		applying.setId(1);
		applying.setName("申请中");
		shop.setShopStatus(applying); // an approved shop hides the edit buttons
		// Kept so the avatar edit can later be shown to leave this field unchanged.
		String identification = shop.getIdentification();
		login();
		MyStoreActivity store = open(MyStoreActivity.class);
		assertNull(store.findViewById(R.id.baseActivityErrorReport));
		// The seeded shop starts in a market, shown as yes.
		assertEquals("是", text(store, R.id.myShopInMarket));

		// back from an edit step returns to the store
		click(store, R.id.btn_edit_1);
		ApplyForShopStepOneActivity one = next(store, ApplyForShopStepOneActivity.class);
		// Down and up are both sent, as a real back press would send them.
		one.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		one.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(one.isFinishing());
		// Back must close only the step and leave the store open.
		assertFalse(store.isFinishing());

		click(store, R.id.btn_edit_1);
		// peek leaves the intent queued for next; this copy is kept to send the result back to the
		// store later.
		Intent sent = shadowOf(store).peekNextStartedActivity();
		one = next(store, ApplyForShopStepOneActivity.class);
		final Spinner banks = (Spinner) one.findViewById(R.id.select_depositBank);
		// Saving waits for the bank list, since the saved shop must then hold bank 1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banks.getCount() > 0;
			}
		});
		assertEquals("青浦鲜蔬店", text(one, R.id.shopName));
		type(one, R.id.shopName, "青浦鲜蔬二店");
		click(one, R.id.but_next);
		confirmUpdated(one);
		assertEquals("青浦鲜蔬二店", shop.getName());
		assertEquals(1, (int) shop.getBank().getId());
		// The store page is read only after it has received the step's result.
		shadowOf(store).receiveResult(sent, Activity.RESULT_CANCELED, null);
		assertEquals("青浦鲜蔬二店", text(store, R.id.myshopName));

		// on the street: step two submits itself
		click(store, R.id.btn_edit_2);
		sent = shadowOf(store).peekNextStartedActivity();
		ApplyForShopStepTwoActivity two = editTwo(store);
		click(two, R.id.shopInStreetLayout);
		click(two, R.id.but_next);
		confirmUpdated(two);
		// On the street the shop must have no market left.
		assertNull(shop.getMarket());
		shadowOf(store).receiveResult(sent, Activity.RESULT_CANCELED, null);
		assertEquals("否", text(store, R.id.myShopInMarket));

		// into a market: step three asks the detail address and submits
		click(store, R.id.btn_edit_2);
		sent = shadowOf(store).peekNextStartedActivity();
		two = editTwo(store);
		click(two, R.id.shopInMarketLayout);
		click(two, R.id.but_next);
		ApplyForShopStepThreeActivity three = next(two, ApplyForShopStepThreeActivity.class);
		final ListView markets = (ListView) three.findViewById(R.id.list_markets);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return markets.getAdapter().getCount() > 0;
			}
		});
		// Taps position 1, the second row; the market saved from it must have id 2.
		markets.performItemClick(null, 1, 1);
		click(three, R.id.but_next);
		// Enters the detail address through ApplyForShopTest's helper before the save goes
		// through.
		ApplyForShopTest.confirmAddress(three, "detailsAddress", "D区1号");
		confirmUpdated(three);
		assertEquals(2L, (long) shop.getMarket().getId());
		assertEquals("D区1号", shop.getDetailAddress());
		// The category must still be 1 after the market edit.
		assertEquals(1, (int) shop.getCategory().getId());
		shadowOf(store).receiveResult(sent, Activity.RESULT_CANCELED, null);
		assertEquals("是", text(store, R.id.myShopInMarket));

		// submitting step three without tapping a row keeps the preselected market
		three = Robolectric.buildActivity(ApplyForShopStepThreeActivity.class, new Intent()
				.putExtra(MyStoreActivity.EDIT, true).putExtra(ApplyForShopStepTwoActivity.CATEGORY_ID, 1)).setup().get();
		// The step is built directly with the edit flag and category 1, as if opened for editing,
		// without going through step two.
		final View submit = three.findViewById(R.id.but_next);
		waitFor(submit::isEnabled);
		// An enabled button is not enough: settle lets later answers land too, so the click acts
		// on the final selection.
		settle();
		click(three, R.id.but_next);
		ApplyForShopTest.confirmAddress(three, "detailsAddress", "D区2号");
		confirmUpdated(three);
		// No row was tapped, yet the market stays 2, while the new detail address is saved.
		assertEquals(2L, (long) shop.getMarket().getId());
		assertEquals("D区2号", shop.getDetailAddress());

		click(store, R.id.btn_edit_3);
		sent = shadowOf(store).peekNextStartedActivity();
		ApplyForShopStepFourActivity four = next(store, ApplyForShopStepFourActivity.class);
		// Only the first avatar slot gets a photo; the identification stays as it was.
		ApplyForShopTest.pickPhoto(four, R.id.image_avatar_1);
		click(four, R.id.but_next);
		confirmUpdated(four);
		// Exactly one file reaches the backend, stored under the key now set as the shop's avatar.
		assertEquals(1, backend.getUploads().size());
		assertTrue(backend.getUploads().containsKey(shop.getAvatar()));
		assertEquals(identification, shop.getIdentification());
		shadowOf(store).receiveResult(sent, Activity.RESULT_CANCELED, null);
		String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) store.findViewById(R.id.image_avatar));
		// The store must load the new avatar from the base URL plus the stored path; startsWith
		// allows anything after it.
		assertTrue(shown, shown.startsWith(UrlConfig.BASE_URL + shop.getAvatar()));
	}

	/**
	 * Opens step two from the store and waits for its categories, so clicks on the location rows
	 * act on a loaded screen.
	 */
	private static ApplyForShopStepTwoActivity editTwo(MyStoreActivity store) {
		ApplyForShopStepTwoActivity two = next(store, ApplyForShopStepTwoActivity.class);
		final Spinner categories = (Spinner) two.findViewById(R.id.categorySpinner);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return categories.getCount() > 0;
			}
		});
		return two;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Confirms the success dialog of an edit, which closes its screen. */
	private static void confirmUpdated(Activity a) {
		// Within one test the latest dialog may still be the previous edit's, already closed, so
		// it must also be showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新成功！", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the confirm click, after which the step must be
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
