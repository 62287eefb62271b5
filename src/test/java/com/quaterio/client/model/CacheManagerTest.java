/*
 * Checks CacheManager's expiry: get hides an entry whose life has run out, getAnyway still returns
 * it, a new put replaces both value and life, and removeItem drops the entry for both getters.
 */
package com.quaterio.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CacheManagerTest {
	@Test
	public void getHonoursTheLifeGetAnywayDoesNotRemoveDropsBoth() {
		CacheManager cache = new CacheManager();
		cache.put("live", "a", 60000L);
		// A life of 0 ms makes the entry stale at once.
		cache.put("over", "b", 0L);
		assertEquals("a", cache.get("live"));
		assertNull(cache.get("over"));
		assertEquals("b", cache.getAnyway("over"));
		cache.put("over", "c", 60000L);
		assertEquals("c", cache.get("over"));
		cache.removeItem("live");
		assertNull(cache.get("live"));
		assertNull(cache.getAnyway("live"));
		assertNull(cache.get("never"));
	}
}
