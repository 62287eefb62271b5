/*
 * Checks ModelCopy.copy between beans: by default every readable property goes into dest, nulls
 * included; with the flag set, nulls in src leave dest alone; and between different classes only
 * properties with a getter on src and a setter on dest are copied.
 */
package cn.renmelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaterio.model.Community;
import com.quaterio.model.Order;
import com.quaterio.model.OrderStatus;

import org.junit.Test;

public class ModelCopyTest {
	@Test
	public void copiesEachPropertyNullsTooAndSkipsASetterWithoutGetter() {
		Order src = new Order();
		src.setId(7L);
		src.setStatus(OrderStatus.getStatus(3));
		src.setPaymentType(1);
		Order dest = new Order();
		dest.setBuyerMessage("old");
		dest.setTotalCharge(500L);
		// dest's old buyer message and total charge are overwritten with src's nulls.
		assertTrue(ModelCopy.copy(src, dest));
		assertEquals(Long.valueOf(7), dest.getId());
		assertEquals(Integer.valueOf(3), dest.getStatus().getId());
		assertEquals(Integer.valueOf(1), dest.getPaymentType());
		assertNull(dest.getBuyerMessage());
		assertNull(dest.getTotalCharge());

		dest.setBuyerMessage("kept");
		// A blank Order copied with the flag leaves every existing dest value in place, the id
		// too.
		assertTrue(ModelCopy.copy(new Order(), dest, true));
		assertEquals("kept", dest.getBuyerMessage());
		assertEquals(Long.valueOf(7), dest.getId());

		// Community has no getOrderCode etc. for Order's setters: those are skipped, the id is copied.
		Community c = new Community();
		c.setId(9L);
		assertTrue(ModelCopy.copy(c, dest));
		assertEquals(Long.valueOf(9), dest.getId());
		assertEquals("kept", dest.getBuyerMessage());
		// The status survives because Community offers no getter that matches Order's status
		// setter.
		assertEquals(Integer.valueOf(3), dest.getStatus().getId());
	}
}
