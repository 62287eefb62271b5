/*
 * Exercises ModelFacade's order lists without a backend: addOrder sorts orders into per-status
 * lists plus the full list, changeOrderStatus and updateOrderAndChangeStatus move them between
 * lists, and a deserialised facade rebuilds the lists from its cache. Orders are built locally,
 * and Robolectric supplies the Application that Callback needs.
 */
package com.quaterio.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.telderex.android.appfuse.common.Callback;

import com.quaterio.model.Order;
import com.quaterio.model.OrderStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommomModelFacadeTest {
	// Ids above 127, as the server's orders have: each boxing gives another Long object.
	private static Order order(long id, int status) {
		Order o = new Order();
		o.setId(id);
		o.setStatus(OrderStatus.getStatus(status));
		return o;
	}

	/**
	 * Compares ids by value position by position, so it also checks the order of the list.
	 */
	private static void assertIds(List<Order> list, long... ids) {
		assertEquals(ids.length, list.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(Long.valueOf(ids[i]), list.get(i).getId());
		}
	}

	@Test
	public void addOrderSortsByStatusAndSkipsDuplicates() {
		ModelFacade f = new ModelFacade();
		// Statuses 0 to 3 each have their own list; 4, 5 and the unknown 99 go only into the full
		// list.
		for (int s = 0; s <= 5; s++) {
			f.addOrder(order(1000 + s, s));
		}
		f.addOrder(order(1099, 99));
		// Re-adding ids 1000 and 1004 as new objects changes nothing, so duplicates are detected
		// by id value, not by object identity.
		f.addOrder(order(1000, 0));
		f.addOrder(order(1004, 4));
		assertIds(f.getPayingOrderList(), 1000);
		assertIds(f.getDeliveryingOrderList(), 1001);
		assertIds(f.getConfirmingOrderList(), 1002);
		assertIds(f.getEvaluatingOrderList(), 1003);
		// The full list keeps insertion order instead of sorting by status or id.
		assertIds(f.getMyOrderList(), 1000, 1001, 1002, 1003, 1004, 1005, 1099);
	}

	@Test
	public void statusChangeMovesTheOrderBetweenLists() {
		ModelFacade f = new ModelFacade();
		f.addOrder(order(1001, 1));
		f.addOrder(order(1002, 2));
		f.addOrder(order(1003, 0));
		f.addOrder(order(1004, 3));

		// 1001 leaves the delivering list and is appended after 1002, with its status now 2.
		f.changeOrderStatus(1001L, 1, 2);
		assertIds(f.getDeliveryingOrderList());
		assertIds(f.getConfirmingOrderList(), 1002, 1001);
		assertEquals(Integer.valueOf(2), f.getConfirmingOrderList().get(1).getStatus().getId());

		Order fresh = order(1002, 3);
		fresh.setBuyerMessage("放门口");
		Order kept = f.getConfirmingOrderList().get(0);
		// The order already held is updated in place from fresh and then moved, so anything
		// holding that object sees the buyer message.
		f.updateOrderAndChangeStatus(1002L, 2, 3, fresh);
		assertIds(f.getEvaluatingOrderList(), 1004, 1002);
		assertSame(kept, f.getEvaluatingOrderList().get(1));
		assertEquals("放门口", kept.getBuyerMessage());
		assertTrue(f.getMyOrderList().contains(kept));

		// Status 6 removes the order from the full list as well, and no status list receives it.
		f.changeOrderStatus(1003L, 0, 6);
		assertIds(f.getPayingOrderList());
		assertFalse(f.getMyOrderList().contains(order(1003, 6)));

		// Status 4 takes the order out of the evaluating list but keeps it in the full list.
		f.changeOrderStatus(1004L, 3, 4);
		assertIds(f.getEvaluatingOrderList(), 1002);
		assertTrue(f.getMyOrderList().contains(order(1004, 4)));

		// Unknown source status, or an order not in the source list: nothing moves.
		f.changeOrderStatus(1001L, 7, 3);
		f.changeOrderStatus(1001L, 1, 3);
		assertIds(f.getConfirmingOrderList(), 1001);
		assertEquals(Integer.valueOf(2), f.getConfirmingOrderList().get(0).getStatus().getId());
		// Only 1003 has gone from the full list; the two refused moves left every list as it was.
		assertIds(f.getMyOrderList(), 1001, 1002, 1004);
	}

	@Test
	public void ordersLoadIntoADeserializedFacade() throws Exception {
		ModelFacade f = new ModelFacade();
		f.getCacheManager().put(ModelFacade.MY_ORDER,
				new ArrayList<Order>(Arrays.asList(order(1001, 1), order(1000, 0))), 60000L);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The whole facade, cache included, is serialised and read back as a separate copy.
		out.writeObject(f);
		out.close();
		ModelFacade copy = (ModelFacade) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		final List<Object> got = new ArrayList<Object>();
		// The answer arrives before the call returns, taken from the cached list, and the
		// per-status lists are rebuilt from it.
		copy.requestMyOrdersFromServer(new Callback(RuntimeEnvironment.getApplication()) {
			@Override
			public <T> void onSuccess(T data) {
				got.add(data);
			}
		});
		assertEquals(1, got.size());
		assertIds(copy.getPayingOrderList(), 1000);
		assertIds(copy.getDeliveryingOrderList(), 1001);
		assertIds(copy.getMyOrderList(), 1000, 1001);
		// The proposal list exists after deserialisation and is empty, not null.
		assertTrue(copy.getProposalList().isEmpty());
	}
}
