/*
 * Pins down StringUtil's empty, blank and mobile-number checks and its money formatting.
 */
package cn.telderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {
	@Test
	public void emptyBlankAndMobileNumbers() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		// isEmpty counts only null and "", whereas isBlank also treats whitespace-only text as
		// blank.
		assertFalse(StringUtil.isEmpty(" "));
		assertTrue(StringUtil.isBlank(" \t"));
		assertTrue(StringUtil.isBlank(null));
		assertFalse(StringUtil.isBlank(" a "));
		assertTrue(StringUtil.isMobileNO("13800000000"));
		assertTrue(StringUtil.isMobileNO("18912345678"));
		// A mobile number needs exactly 11 digits and an accepted prefix: 12 is rejected while 13
		// and 18 pass, and 10 or 12 digits fail.
		assertFalse(StringUtil.isMobileNO("12800000000"));
		assertFalse(StringUtil.isMobileNO("1380000000"));
		assertFalse(StringUtil.isMobileNO("138000000001"));
		assertFalse(StringUtil.isMobileNO(null));
	}

	@Test
	public void moneyInCentsShowsYuanWithTwoDecimals() {
		// The amount is in cents: 1250 becomes 12.50, 5 becomes 0.05, and null shows as 0.00 like
		// zero.
		assertEquals("12.50", StringUtil.formatMoney(1250L));
		assertEquals("0.05", StringUtil.formatMoney(5L));
		assertEquals("1800.00", StringUtil.formatMoney(180000L));
		assertEquals("0.00", StringUtil.formatMoney(0L));
		assertEquals("0.00", StringUtil.formatMoney(null));
	}
}
