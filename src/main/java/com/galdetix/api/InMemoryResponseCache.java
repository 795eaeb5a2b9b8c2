/*
 * ResponseCache kept in process memory, backed by an LruCache of at most ten entries keyed by URL;
 * the least recently used entry is dropped when an eleventh arrives.
 */
package com.galdetix.api;

import android.support.v4.util.LruCache;

public class InMemoryResponseCache implements ResponseCache {

    private static final int MAX_RESPONSES_CACHED = 10;
    private final LruCache<String, Object> cache;

    public InMemoryResponseCache() {
        cache = new LruCache<>(MAX_RESPONSES_CACHED);
    }

    /**
     * The cast is unchecked, so a caller asking for the wrong type fails at its own assignment.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <D> D getResponse(String url) {
        return (D) cache.get(url);
    }


    @Override
    public <D> void cacheResponse(String url, D data) {
        cache.put(url, data);
    }

    @Override
    public void clear() {
        cache.evictAll();
    }
}
