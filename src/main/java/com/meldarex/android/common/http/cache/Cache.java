/*
 * Keyed store of response data: read as a stream, write from a stream, or delete.
 */
package com.meldarex.android.common.http.cache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cache.
 */
public interface Cache {
	
	InputStream get(String key);
	
	boolean put(String key, InputStream responseData) throws IOException;
	
	void remove(String key);

}
