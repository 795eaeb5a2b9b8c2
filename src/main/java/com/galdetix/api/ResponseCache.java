/*
 * Cache of responses keyed by string, with the type chosen by the caller at each call.
 */
package com.galdetix.api;

public interface ResponseCache {

    <D> D getResponse(String key);

    <D> void cacheResponse(String key, D data);

    void clear();
}
