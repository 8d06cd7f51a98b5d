/*
 * Cache that can also store a whole string or byte array under a key.
 */
package com.meldarex.android.common.http.cache;

import java.io.IOException;

/**
 * DiskCache.
 */
public interface DiskCache extends Cache {
	
	boolean put(String key, String data) throws IOException;
	
	boolean put(String key, byte[] data) throws IOException;

}
