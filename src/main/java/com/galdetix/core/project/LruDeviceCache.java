/*
 * DeviceCache backed by Android's LruCache and keyed by device id. With the default entry sizing,
 * size is a count of devices, and the least recently used device is evicted once that count is
 * exceeded.
 */
package com.galdetix.core.project;

import android.util.LruCache;

public class LruDeviceCache implements DeviceCache {
	private final LruCache<Long, Device> cache;

	public LruDeviceCache(int size) {
		cache = new LruCache<>(size);
	}

	@Override public void put(long id, Device device) {
		cache.put(id, device);
	}

	@Override public Device get(long id) {
		// Returns null when the id is not cached, and marks a hit as most recently used.
		return cache.get(id);
	}

	@Override public void clear() {
		cache.evictAll();
	}
}
