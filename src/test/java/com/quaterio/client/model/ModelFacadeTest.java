/*
 * Runs ModelFacade against the test backend from BackendTestCase after login, checking how results
 * are cached: a repeated request is answered at once with the same object, and later income pages
 * extend the list already handed out. Callback answers are collected in got in arrival order, and
 * waitForAnswers polls until enough have arrived.
 */
package com.quaterio.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.telderex.android.appfuse.common.Callback;

import com.quaterio.model.Community;
import com.quaterio.model.ShopProduct;
import com.quaterio.response.CommunityListResponse;
import com.quaterio.response.model.Income;
import com.quaterio.shop.BackendTestCase;
import com.quaterio.util.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ModelFacadeTest extends BackendTestCase {
	/**
	 * JUnit makes a new instance for each test method, so got starts empty in every test.
	 */
	private final List<Object> got = new ArrayList<Object>();
	private final Callback callback = new Callback(app()) {
		@Override
		public <T> void onSuccess(T data) {
			got.add(data);
		}
	};

	private void waitForAnswers(final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got.size() >= count;
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Test
	public void laterIncomePagesAppendToTheCachedFirstPage() {
		login();
		ModelFacade f = ModelFacade.facade;
		f.getIncomeList(1, 0, callback);
		waitForAnswers(1);
		List<Income> days = (List<Income>) got.get(0);
		// Seed income (statuses 3-4) falls on four days, newest first.
		assertEquals(4, days.size());
		assertTrue(days.get(0).getDate().compareTo(days.get(1).getDate()) > 0);

		// The repeat is answered from the cache before the call returns, so no wait is needed, and
		// it is the same list object.
		f.getIncomeList(1, 0, callback);
		assertEquals(2, got.size());
		assertSame(days, got.get(1));

		// With 2 as the second argument the new entries are appended to the list already returned
		// instead of arriving in a new list.
		f.getIncomeList(1, 2, callback);
		waitForAnswers(3);
		assertSame(days, got.get(2));
		assertEquals(6, days.size());
		// Appended entries can repeat a date already in the list, as index 4 repeats index 2's
		// date.
		assertEquals(days.get(2).getDate(), days.get(4).getDate());

		f.getIncomeList(2, 0, callback);
		waitForAnswers(4);
		assertNotSame(days, got.get(3));
		// A first argument of 2 gives a separate list whose dates are seven characters long.
		assertEquals(7, ((List<Income>) got.get(3)).get(0).getDate().length());
	}

	@Test
	public void nearbyCommunitiesComeNearestFirstThenFromTheCache() {
		login();
		ModelFacade.facade.getShopNearCommunities(1L, callback);
		waitForAnswers(1);
		List<Community> list = ((CommunityListResponse) got.get(0)).getCommunities();
		// Shop 1 stands at 121.32, 31.30: community 2 is about 0.5 km off, 3 about 1.4 km.
		long[] ids = { 2, 1, 4, 3 };
		assertEquals(ids.length, list.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(Long.valueOf(ids[i]), list.get(i).getId());
		}
		// Distances are in metres, here within 10 of 525.
		assertEquals(525, list.get(0).getDistance(), 10);

		// The second request returns the cached response object itself, before the call returns.
		ModelFacade.facade.getShopNearCommunities(1L, callback);
		assertEquals(2, got.size());
		assertSame(got.get(0), got.get(1));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void productPublishedBeforeTheListWasFetchedJoinsTheWholeList() {
		login();
		ModelFacade f = ModelFacade.facade;
		// newShopProduct returns true once the request is sent; the list is fetched only
		// afterwards, and the new product appears last in it.
		assertTrue(f.newShopProduct(112, 350L, "0.5", "20分钟", new ArrayList<KeyValue<Long, String>>(), callback));
		waitForAnswers(1);
		f.getShopProducts(callback);
		waitForAnswers(2);
		List<ShopProduct> list = (List<ShopProduct>) got.get(1);
		// the seed's three products of shop 1 and the new one
		assertEquals(4, list.size());
		assertEquals(112, (int) list.get(3).getProduct().getId());
	}
}
