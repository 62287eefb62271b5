/*
 * Drives the shop application wizard through its activities against the test backend: a new user
 * without a shop logs in, fills in owner details, chooses a market or a point on the map, uploads
 * photos and registers, then sets delivery communities and delivery conditions. The third test
 * checks that missing or invalid input keeps each step in place. The helpers share the flow:
 * stepOne creates and logs in the user, confirmAddress, pickPhoto and registerShop each finish one
 * interaction, and waitFor polls for answers that arrive asynchronously.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.example.mydialog.wheelcity.WheelView;
import com.quaterio.SecurityUtil;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Market;
import com.quaterio.model.Shop;
import com.quaterio.model.enums.ModelConstant;
import com.quaterio.shop.activity.ApplyForShopStepFourActivity;
import com.quaterio.shop.activity.ApplyForShopStepOneActivity;
import com.quaterio.shop.activity.ApplyForShopStepThreeActivity;
import com.quaterio.shop.activity.ApplyForShopStepTwoActivity;
import com.quaterio.shop.activity.DeliveryAreaActivity;
import com.quaterio.shop.activity.DeliveryConditionActivity;
import com.quaterio.shop.activity.MainActivity;
import com.quaterio.shop.activity.StoreOnStreetActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ApplyForShopTest extends BackendTestCase {
	/**
	 * The number stepOne registers and logs in with, also typed into step one by the third test.
	 */
	private static final String PHONE = "13700009999";

	@Test
	public void marketPathRegistersShopThenDeliveryAreaAndConditions() throws Exception {
		ApplyForShopStepTwoActivity two = stepOne();
		// Choosing the market layout makes next lead to step three's market list.
		click(two, R.id.shopInMarketLayout);
		click(two, R.id.but_next);
		final ApplyForShopStepThreeActivity three = next(two, ApplyForShopStepThreeActivity.class);
		final ListView markets = (ListView) three.findViewById(R.id.list_markets);
		waitFor(count(markets));
		// Next stays disabled until a market is picked.
		assertFalse(three.findViewById(R.id.but_next).isEnabled());
		// Position 1 picks the second market listed, which the assertions below expect to be
		// 青浦蔬菜批发市场.
		markets.performItemClick(null, 1, 1);
		click(three, R.id.but_next);
		// The detail address dialog appears as a fragment tagged detailsAddress.
		confirmAddress(three, "detailsAddress", "C区8号");
		ApplyForShopStepFourActivity four = next(three, ApplyForShopStepFourActivity.class);
		pickAllPhotos(four);
		Shop shop = registerShop(four);
		assertEquals("青浦蔬菜批发市场", shop.getMarket().getName());
		assertEquals("C区8号", shop.getDetailAddress());
		assertEquals(ModelConstant.SHOP_STATUS_APPLYING, (int) shop.getShopStatus().getId());
		// Four photos were picked, so four uploads reached the backend.
		assertEquals(4, backend.getUploads().size());

		DeliveryAreaActivity area = next(four, DeliveryAreaActivity.class);
		// No error report view means the activity started without failing.
		assertNull(area.findViewById(R.id.baseActivityErrorReport));
		ListView communities = (ListView) area.findViewById(R.id.list_communites);
		waitFor(count(communities));
		communities.performItemClick(null, 0, 0);
		// Runs queued main-thread work so that the item's checked state is applied before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(communities.isItemChecked(0));
		click(area, R.id.saveDeliveryAreaBtn);
		final DeliveryAreaActivity a = area;
		// Saving finishes the activity only once the backend answers, hence the wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals(1, shop.getDeliveryCommunities().size());

		final DeliveryConditionActivity condition = next(area, DeliveryConditionActivity.class);
		final ViewGroup rows = (ViewGroup) condition.findViewById(R.id.ll_delivery_layout);
		// One row per delivery condition; the backend is expected to supply three.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() == 3;
			}
		});
		View row = rows.getChildAt(0);
		// Ticking the row marks it to be saved; unticked rows are not saved.
		row.findViewById(R.id.cb_delivery_suppurt).performClick();
		// the fee is typed from its decimal point on
		((EditText) row.findViewById(R.id.et_delivery_fee)).setText(".");
		((EditText) row.findViewById(R.id.et_delivery_fee)).setText("4.99");
		((EditText) row.findViewById(R.id.et_delivery_min_amount)).setText("20");
		click(condition, R.id.right_textview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Only the ticked row is saved, and the 4.99 typed is stored as 499, in cents.
		assertEquals(1, shop.getDeliverys().size());
		assertEquals(499L, (long) shop.getDeliverys().iterator().next().getDeliverMinFee());
		// Confirming the success dialog leads on to MainActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(condition, MainActivity.class);
	}

	@Test
	public void streetPathPicksItsPointOnTheMap() throws Exception {
		ApplyForShopStepTwoActivity two = stepOne();
		click(two, R.id.shopInStreetLayout);
		click(two, R.id.but_next);
		StoreOnStreetActivity street = next(two, StoreOnStreetActivity.class);
		MapView map = (MapView) street.findViewById(R.id.bmapView);
		// A tap 100 px right of the map's centre, sent as a down and an up at the same point.
		float x = map.getWidth() / 2f + 100, y = map.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// null keeps the dialog's proposed address, which is built from the tapped point.
		confirmAddress(street, "detailAddress", null);
		ApplyForShopStepFourActivity four = next(street, ApplyForShopStepFourActivity.class);
		pickAllPhotos(four);
		Shop shop = registerShop(four);
		assertNull(shop.getMarket());
		// Coordinates of the tapped point, checked to four decimal places.
		assertEquals(121.331, shop.getLongitude(), 0.0001);
		assertEquals(31.3037, shop.getLatitude(), 0.0001);
		// Without a market the detail address is the coordinates, rounded to four decimals.
		assertEquals("经度121.3310 纬度31.3037附近", shop.getDetailAddress());
	}

	@Test
	public void missingInputKeepsTheWizardOnItsStep() throws Exception {
		ApplyForShopStepOneActivity one = open(ApplyForShopStepOneActivity.class);
		type(one, R.id.shopName, "新开菜铺");
		type(one, R.id.legalOwner, "张三");
		type(one, R.id.phoneNumber, PHONE);
		type(one, R.id.accountNum, "6222000");
		// An account number of seven digits keeps next disabled; eight digits enable it.
		assertFalse(one.findViewById(R.id.but_next).isEnabled());
		type(one, R.id.accountNum, "62220001");
		assertTrue(one.findViewById(R.id.but_next).isEnabled());
		type(one, R.id.shopName, "");
		// Clearing the shop name disables next again.
		assertFalse(one.findViewById(R.id.but_next).isEnabled());

		ApplyForShopStepThreeActivity three = open(ApplyForShopStepThreeActivity.class);
		final ListView markets = (ListView) three.findViewById(R.id.list_markets);
		waitFor(count(markets));
		// the area wheel: another province shows its own first county, and the wheels open there again
		settle();
		click(three, R.id.relayout_city);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog area = ShadowDialog.getLatestDialog();
		((WheelView) area.findViewById(R.id.wheelcity_province)).setCurrentItem(1);
		assertTrue(area.findViewById(com.example.mydialog.R.id.btn_pos).performClick());
		// The text joins province, city and county with | separators.
		assertEquals("江苏 | 苏州市 | 昆山市", ((TextView) three.findViewById(R.id.text_city)).getText().toString());
		settle();
		click(three, R.id.relayout_city);
		shadowOf(Looper.getMainLooper()).idle();
		area = ShadowDialog.getLatestDialog();
		WheelView province = (WheelView) area.findViewById(R.id.wheelcity_province);
		// The wheel reopens at the province last confirmed.
		assertEquals(1, province.getCurrentItem());
		// back in 上海, drag the county wheel up one item to 松江区, save, and its market shows
		province.setCurrentItem(0);
		View county = area.findViewById(R.id.wheelcity_county);
		float x = county.getWidth() / 2f, y = county.getHeight() * 1.6f;
		long t = SystemClock.uptimeMillis();
		county.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		county.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 0, 0));
		county.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 0, 0));
		assertTrue(area.findViewById(com.example.mydialog.R.id.btn_pos).performClick());
		// The market list reloads for the chosen county and shows its single market.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return markets.getAdapter().getCount() == 1;
			}
		});
		assertEquals("松江农贸批发市场", ((Market) markets.getAdapter().getItem(0)).getName());
		markets.performItemClick(null, 0, 0);
		click(three, R.id.but_next);
		// A blank address is refused with a toast, and no next activity is started.
		confirmAddress(three, "detailsAddress", " ");
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(three).getNextStartedActivity());

		ApplyForShopStepFourActivity four = open(ApplyForShopStepFourActivity.class);
		// With no photos the ID photo is asked for first.
		click(four, R.id.but_next);
		assertEquals("请上传身份证照！", ShadowToast.getTextOfLatestToast());
		// Three photos still fail: the toast now asks for the shop photo, the one pickAllPhotos
		// adds as image_avatar_1.
		for (int id : new int[] { R.id.image_identification_1, R.id.image_license_1, R.id.image_head_1 })
			pickPhoto(four, id);
		click(four, R.id.but_next);
		assertEquals("请上传店铺照片！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(four.isFinishing());
		// The backend still holds 2 shops after the refused submission.
		assertEquals(2, backend.getShops().size());
	}

	/** Registers a user without a shop, logs in and fills step one; returns step two. */
	private ApplyForShopStepTwoActivity stepOne() throws Exception {
		// Registers directly over HTTP instead of through the UI, sending the password through
		// SecurityUtil.digestPassword.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "user/register.do?phoneNumber=" + PHONE
				+ "&password=" + SecurityUtil.digestPassword("123456")).openConnection();
		c.setRequestMethod("POST");
		// Reading the response is what sends the request; the body is discarded.
		c.getInputStream().close();
		Activity login = loginAs(PHONE, "123456");
		// A user without a shop is taken from login straight to step one.
		ApplyForShopStepOneActivity one = next(login, ApplyForShopStepOneActivity.class);
		assertNull(one.findViewById(R.id.baseActivityErrorReport));
		final Spinner banks = (Spinner) one.findViewById(R.id.select_depositBank);
		// The bank list loads asynchronously, and setSelection needs its entries to be there.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banks.getCount() > 0;
			}
		});
		banks.setSelection(2);
		type(one, R.id.shopName, "新开菜铺");
		type(one, R.id.legalOwner, "张三");
		type(one, R.id.accountNum, "6222000011112222");
		click(one, R.id.but_next);
		ApplyForShopStepTwoActivity two = next(one, ApplyForShopStepTwoActivity.class);
		final Spinner categories = (Spinner) two.findViewById(R.id.categorySpinner);
		// Step two's categories load the same way and are awaited before returning.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return categories.getCount() > 0;
			}
		});
		return two;
	}

	/**
	 * Condition for waitFor: the list's adapter has at least one row.
	 */
	private static Callable<Boolean> count(final ListView list) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		};
	}

	/** Confirms the detail address dialog, typing the address when one is given. */
	static void confirmAddress(Activity a, final String tag, String address) {
		final android.app.FragmentManager fm = a.getFragmentManager();
		// The dialog fragment is added asynchronously, so it is polled for by tag.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fm.findFragmentByTag(tag) != null;
			}
		});
		View dialog = ((DialogFragment) fm.findFragmentByTag(tag)).getView();
		if (address != null)
			((EditText) dialog.findViewById(R.id.edittxt_result)).setText(address);
		// performClick returns true only when a click listener handled the click.
		assertTrue(dialog.findViewById(R.id.button1).performClick());
	}

	private static void pickAllPhotos(Activity four) throws Exception {
		for (int id : new int[] { R.id.image_identification_1, R.id.image_license_1, R.id.image_head_1,
				R.id.image_avatar_1 })
			pickPhoto(four, id);
	}

	/** Taps the photo, chooses the album in the action sheet and answers the picker with a picture. */
	static void pickPhoto(Activity a, int imageId) throws Exception {
		click(a, imageId);
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(
				com.example.mydialog.R.id.lLayout_content);
		// The first action sheet item opens the album picker, whose intent is captured next.
		assertTrue(items.getChildAt(0).performClick());
		Intent pick = shadowOf(a).getNextStartedActivity();
		// Each picture file is named after the view id, so different photos never share a file.
		File f = new File(app().getCacheDir(), "picked" + imageId + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Answers the picker's intent as if that image file had been chosen.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Submits step four; returns the shop the backend registered. */
	private static Shop registerShop(final Activity four) {
		// Toasts shown before the submission are counted so that only a new toast counts as a
		// failure.
		final int toasts = ShadowToast.shownToastCount();
		click(four, R.id.but_next);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Stops on success, when the step finishes, or on an error toast.
				return four.isFinishing() || ShadowToast.shownToastCount() > toasts;
			}
		});
		// Fails with the toast text as message when the step did not finish.
		assertTrue(ShadowToast.getTextOfLatestToast(), four.isFinishing());
		// The newest shop is the last one in the backend's list.
		Shop shop = backend.getShops().get(backend.getShops().size() - 1);
		assertEquals("新开菜铺", shop.getName());
		// The facade's current shop has been switched to the new one.
		assertEquals(shop.getId(), ModelFacade.facade.getCurrShop().getId());
		return shop;
	}
}
