/*
 * Declares two void cache operations: clear the cache and compute its size.
 */
package com.welvelio.music.presenter.contract;

public interface CacheContract {

    void clearCache();

    void computeCacheSize();
}
