/*
 * Checks Order.canDeliveryTogether: two distinct orders qualify only when they are for the same
 * community and their delivery windows overlap.
 */
package com.quaterio.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class OrderTest {
	private static final long HOUR = 3600000L;

	/**
	 * Window times are whole hours after the epoch, enough for comparing windows.
	 */
	private static Order order(long id, long communityId, int fromHour, int toHour) {
		Community community = new Community();
		community.setId(communityId);
		Addressee address = new Addressee();
		address.setCommunity(community);
		Order o = new Order();
		o.setId(id);
		o.setDelieryAddress(address);
		o.setDeliveryTimeStart(new Date(fromHour * HOUR));
		o.setDeliveryTimeEnd(new Date(toHour * HOUR));
		return o;
	}

	@Test
	public void togetherOnlyInOneCommunityWithOverlappingWindows() {
		Order a = order(2, 1, 10, 12);
		assertTrue(Order.canDeliveryTogether(a, order(11, 1, 11, 13)));
		assertTrue(Order.canDeliveryTogether(order(11, 1, 9, 13), a));
		assertFalse(Order.canDeliveryTogether(a, order(12, 2, 10, 12)));
		// Windows that only touch, 10 to 12 and 12 to 14, do not count as overlapping, in either
		// argument order.
		assertFalse(Order.canDeliveryTogether(a, order(13, 1, 12, 14)));
		assertFalse(Order.canDeliveryTogether(order(13, 1, 8, 10), a));
		// An order is never combined with itself, nor with another object carrying the same id.
		assertFalse(Order.canDeliveryTogether(a, a));
		assertFalse(Order.canDeliveryTogether(a, order(2, 1, 10, 12)));
		Order noAddress = order(14, 1, 10, 12);
		noAddress.setDelieryAddress(null);
		// A missing delivery address gives false instead of an exception.
		assertFalse(Order.canDeliveryTogether(a, noAddress));
	}
}
