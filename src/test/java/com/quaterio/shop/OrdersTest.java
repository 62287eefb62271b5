package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quaterio.model.Order;
import com.quaterio.model.OrderStatus;
import com.quaterio.shop.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

public class OrdersTest extends MainTestCase {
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

	@Test
	public void pullToRefreshReloadsChangedOrders() {
		final MainActivity main = orderTab();
		backendOrder(3).setStatus(OrderStatus.getStatus(2));
		ListView list = orders(main);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 600, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return codes(orders(main)).equals("D0000002");
			}
		});
		check(main, R.id.waitingConfirmOrders);
		assertEquals("D0000003 D0000004", codes(orders(main)));
	}

	@Test
	public void deliveryBuddiesShowOtherVendorsOrder() {
		MainActivity main = orderTab();
		View buddy = row(orders(main), "D0000002").findViewById(R.id.deliveryBuddy);
		assertEquals(View.VISIBLE, buddy.getVisibility());
		assertEquals(View.GONE, row(orders(main), "D0000003").findViewById(R.id.deliveryBuddy).getVisibility());
		buddy.performClick();
		DeliveryBuddyActivity buddies = next(main, DeliveryBuddyActivity.class);
		assertNull(buddies.findViewById(R.id.baseActivityErrorReport));
		ListView list = (ListView) buddies.findViewById(R.id.deliveryBuddyList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(11L, ((Order) list.getAdapter().getItem(0)).getId().longValue());
	}
}
