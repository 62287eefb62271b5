/*
 * Checks that a null order count shows as 0人 and that a score of 9.5 shows as 95.00%.
 */
package com.quaterio.response.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopRemarkTest {
	@Test
	public void remarkIsKeptWhenOrderNumIsNull() {
		ShopRemark r = new ShopRemark(1L, 9.5, null);
		assertEquals("好评：95.00%  0人", r.formatShopScore());
		assertEquals("好评率：95.00%", r.formateHighPraiseRate());
	}
}
