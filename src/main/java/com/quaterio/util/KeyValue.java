/*
 * A mutable, serializable pair that defines no equals or hashCode, so two pairs with equal
 * contents are still different objects; it serializes only when K and V do.
 */
package com.quaterio.util;

import java.io.Serializable;

/**
 * 键值对，如 店铺id -> 店铺名称
 */
public class KeyValue<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private K key;
	private V value;

	public KeyValue(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public V getValue() {
		return value;
	}

	public void setValue(V value) {
		this.value = value;
	}
}
