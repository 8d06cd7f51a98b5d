package com.meldarex.android.common.http.cache;

/**
 * MemoryCache.
 */
public interface MemoryCache extends Cache {

}
