/*
 * Exercises the order tab of the main screen against the backend's seeded orders: completing a
 * delivery, reminding a buyer, pulling the list to refresh, and opening the delivery-buddy screen.
 * Tests change backend orders directly through backendOrder, then check what the list rows and
 * adapters show, and wait on the app's requests with waitFor. Several checks pass one order's row
 * as the convertView for another order, to prove that a reused row keeps no text or tag from its
 * previous order.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterio.model.Order;
import com.quaterio.model.OrderStatus;
import com.quaterio.shop.activity.MainActivity;

import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;

public class OrdersTest extends MainTestCase {
	/**
	 * Linear search by id over the backend's orders. It returns null when no order matches, so
	 * callers that chain getStatus() rely on the id being seeded.
	 */
	private static Order backendOrder(long id) {
		for (Order o : backend.getOrders())
			if (o.getId() == id)
				return o;
		return null;
	}

	@Test
	public void completeDeliveryAndRemindBuyer() {
		final MainActivity main = orderTab();
		assertEquals("D0000002 D0000003", codes(orders(main)));
		// D0000003 has no buyer message: on D0000002's reused row it shows the default text
		ListView list = orders(main);
		// Adapter positions count the list's header views, so the offset plus one selects the
		// second order (D0000003), while D0000002's row is handed in as the view to reuse.
		View reused = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row(list, "D0000002"), list);
		assertEquals("查看", ((TextView) reused.findViewById(R.id.tv_buyer_message)).getText().toString());
		// D0000003 without its delivery end: its reused row keeps nothing of D0000002
		Order third = (Order) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
		// The shared Order object is restored right after getView, so later steps and the backend
		// still see its seeded delivery end.
		Date end = third.getDeliveryTimeEnd();
		third.setDeliveryTimeEnd(null);
		reused = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row(list, "D0000002"), list);
		third.setDeliveryTimeEnd(end);
		assertEquals("", ((TextView) reused.findViewById(R.id.orderNum)).getText().toString());
		// A null tag proves the action button of a row without a delivery end did not keep the tag
		// it had for D0000002.
		assertNull(reused.findViewById(R.id.orderActionBtn).getTag());
		// Completing D0000002 should set its backend status id to 2. The list then reloads without
		// it, leaving only D0000003.
		row(orders(main), "D0000002").findViewById(R.id.orderActionBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backendOrder(2).getStatus().getId() == 2;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return codes(orders(main)).equals("D0000003");
			}
		});

		// The completed D0000002 now shows on the waiting-confirm tab beside D0000004. Clicking
		// D0000004's action button there records one reminder, for order id 4.
		check(main, R.id.waitingConfirmOrders);
		assertEquals("D0000002 D0000004", codes(orders(main)));
		row(orders(main), "D0000004").findViewById(R.id.orderActionBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.getReminders().size() == 1;
			}
		});
		assertEquals(4, backend.getReminders().get(0).orderId);
	}

	/** The order code on the first row that the list shows on screen. */
	private static String firstRowShown(ListView list) {
		// Only rows on screen are children, and header children have no orderNum view, hence the
		// null check. The prefix is stripped so the result compares with a bare code, and null
		// means no shown row has one.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView code = (TextView) list.getChildAt(i).findViewById(R.id.orderNum);
			if (code != null)
				return code.getText().toString().replace("订单号：", "");
		}
		return null;
	}

	@Test
	public void pullToRefreshReloadsChangedOrders() {
		final MainActivity main = orderTab();
		// The first load finishes before the status changes, so only the refresh below can bring
		// the change in.
		settle();
		backendOrder(2).setStatus(OrderStatus.getStatus(2));
		final ListView list = orders(main);
		long t = SystemClock.uptimeMillis();
		// All events share down time t. The moves are stamped y/10 ms later (6, 11 and 61), and
		// the up comes at 70 ms and y 610. That is 500 px past the move at 110, where the pull
		// starts.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// the first move scrolls the hidden header in, the pull starts from the next
		for (int y : new int[] { 60, 110, 610 })
			list.onTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 10, 610, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Once the first row shown is D0000003, the reload has dropped D0000002, which now
				// has status 2.
				return "D0000003".equals(firstRowShown(list));
			}
		});
		check(main, R.id.waitingConfirmOrders);
		assertEquals("D0000002 D0000004", codes(orders(main)));
	}

	@Test
	public void deliveryBuddiesShowOtherVendorsOrder() {
		MainActivity main = orderTab();
		View buddy = row(orders(main), "D0000002").findViewById(R.id.deliveryBuddy);
		assertEquals(View.VISIBLE, buddy.getVisibility());
		// D0000002 has an order from another vendor sharing its delivery, while D0000003 has none,
		// so its buddy view is gone.
		assertEquals(View.GONE, row(orders(main), "D0000003").findViewById(R.id.deliveryBuddy).getVisibility());
		buddy.performClick();
		DeliveryBuddyActivity buddies = next(main, DeliveryBuddyActivity.class);
		assertNull(buddies.findViewById(R.id.baseActivityErrorReport));
		ListView list = (ListView) buddies.findViewById(R.id.deliveryBuddyList);
		assertEquals(1, list.getAdapter().getCount());
		Order order = (Order) list.getAdapter().getItem(0);
		assertEquals(11L, order.getId().longValue());
		// The first getView fills the row with a message, and the second reuses that row after the
		// message is cleared. This checks that an empty message falls back to "查看" instead of
		// keeping "放门口".
		order.setBuyerMessage("放门口");
		View reused = list.getAdapter().getView(0, null, list);
		order.setBuyerMessage(null);
		reused = list.getAdapter().getView(0, reused, list);
		assertEquals("查看", ((TextView) reused.findViewById(R.id.tv_buyer_message)).getText().toString());
	}

	@Test
	public void deliveryBuddyItemsAreTheOrdersTheirRowsShow() {
		// D0000012 moved into D0000011's community and hours: D0000002 has two buddies
		backendOrder(12).setDelieryAddress(backendOrder(11).getDelieryAddress());
		backendOrder(12).setDeliveryTimeStart(backendOrder(11).getDeliveryTimeStart());
		backendOrder(12).setDeliveryTimeEnd(backendOrder(11).getDeliveryTimeEnd());
		MainActivity main = orderTab();
		row(orders(main), "D0000002").findViewById(R.id.deliveryBuddy).performClick();
		ListView list = (ListView) next(main, DeliveryBuddyActivity.class).findViewById(R.id.deliveryBuddyList);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			Order order = (Order) list.getAdapter().getItem(i);
			// Checking each row's code and item id against getItem(i) shows that getView, getItem
			// and getItemId agree on every position.
			assertEquals("订单号：" + order.getOrderCode(), ((TextView) row(list, i).findViewById(R.id.orderNum)).getText().toString());
			assertEquals(order.getId().longValue(), list.getAdapter().getItemId(i));
		}
	}
}
