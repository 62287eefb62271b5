/*
 * Stores each value with an absolute expiry time worked out at put. The two getters differ only in
 * whether they honour that time.
 */
package com.quaterio.client.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values under a key, each with its own life in milliseconds. get gives null once the life
 * is over; getAnyway gives the value whatever its age.
 */
public class CacheManager implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Serializing the manager also serializes every stored value, so each value must itself be
	 * Serializable.
	 */
	private Map<String, CacheItem> items = new HashMap<String, CacheItem>();

	/**
	 * expireAt is now plus lifeMillis. A put at 5000 with a life of 1000 gives 6000, so get
	 * returns the value at 5999 and null from 6000 on. A life of 0 expires at once. A life near
	 * Long.MAX_VALUE wraps the sum negative, so the item also reads as expired. Putting the same
	 * key again replaces both the value and its expiry.
	 */
	public void put(String key, Object value, long lifeMillis) {
		items.put(key, new CacheItem(value, System.currentTimeMillis() + lifeMillis));
	}

	/**
	 * The value while it is younger than its life, else null (the value stays for getAnyway).
	 */
	public Object get(String key) {
		CacheItem item = items.get(key);
		// An expired item is not removed here; getAnyway still finds it until removeItem or a new
		// put replaces it.
		if (item == null || System.currentTimeMillis() >= item.expireAt) {
			return null;
		}
		return item.value;
	}

	public Object getAnyway(String key) {
		CacheItem item = items.get(key);
		return item == null ? null : item.value;
	}

	public void removeItem(String key) {
		items.remove(key);
	}

	private static class CacheItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private Object value;
		private long expireAt;

		CacheItem(Object value, long expireAt) {
			this.value = value;
			this.expireAt = expireAt;
		}
	}
}
