/*
 * Least-recently-used map: access ordering moves each read or written entry to the end, and any
 * insertion that pushes size past capacity removes the eldest entry and passes its value to the
 * eviction callback.
 */
package com.example.keybindatlas;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class BoundedCache<K, V> extends LinkedHashMap<K, V> {
	private final int capacity;
	private final Consumer<V> onEviction;

	public BoundedCache(int capacity) {
		this(capacity, value -> {
		});
	}

	public BoundedCache(int capacity, Consumer<V> onEviction) {
		// The true flag selects access order, so gets reorder entries; e.g. capacity 2: put a, put
		// b, get a, put c evicts b.
		super(16, 0.75f, true);
		if (capacity < 1) {
			throw new IllegalArgumentException("Cache capacity must be positive");
		}
		this.capacity = capacity;
		this.onEviction = onEviction;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		if (this.size() <= this.capacity) {
			return false;
		}
		this.onEviction.accept(eldest.getValue());
		return true;
	}
}
