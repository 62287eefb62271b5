/*
 * Sends push messages as the broadcast the app receives, then checks how the model's order lists,
 * the shop status and the order tab react. An order notice moves an order between lists, and a
 * shop notice changes the shop's status. A paid-order notice refetches the orders, which also
 * brings in changes made on the server without a notice.
 */
package com.quaterio.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.Order;
import com.quaterio.model.OrderStatus;
import com.quaterio.shop.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

public class PushTest extends MainTestCase {
	private static void push(String json) {
		Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		intent.putExtra("cn.jpush.android.MESSAGE", json);
		app().sendBroadcast(intent);
		// Idling the main looper runs the receiver and all it posts before returning, so the first
		// test's asserts need no waiting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String ids(java.util.List<Order> orders) {
		StringBuilder s = new StringBuilder();
		for (Order o : orders)
			s.append(o.getId()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void orderNoticeMovesOrderAndShopNoticeChangesStatus() {
		MainActivity main = orderTab();
		// Order 2 going from status 1 to 2 leaves the delivering list and is appended to the
		// confirming list after order 4.
		push("{\"orderId\":2,\"oldStatus\":1,\"newStatus\":2}");
		assertEquals("3", ids(ModelFacade.facade.getDeliveryingOrderList()));
		assertEquals("4 2", ids(ModelFacade.facade.getConfirmingOrderList()));
		assertEquals("D0000003", codes(orders(main)));

		// This message carries the shop id and the status as strings.
		push("{\"shopId\":\"1\",\"newStatusId\":\"3\"}");
		assertEquals(3, ModelFacade.facade.getMe().getShops().get(0).getShopStatus().getId().intValue());
	}

	/** A paid-order notice (newStatus 1) refetches the orders, bringing the server's other changes too. */
	@Test
	public void paidNoticeRefetchesOrders() {
		final MainActivity main = orderTab();
		// Orders 1 and 3 change only on the backend. Order 3 dropping off the tab shows a refetch
		// happened, not just a local move of order 1.
		for (Order o : backend.getOrders()) {
			if (o.getId() == 1)
				o.setStatus(OrderStatus.getStatus(1));
			if (o.getId() == 3)
				o.setStatus(OrderStatus.getStatus(2));
		}
		push("{\"orderId\":1,\"oldStatus\":0,\"newStatus\":1}");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return codes(orders(main)).equals("D0000001 D0000002");
			}
		});
		assertEquals("", ids(ModelFacade.facade.getPayingOrderList()));
	}
}
