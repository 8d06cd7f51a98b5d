/*
 * Disk cache whose methods store nothing: every put reports false, get always returns null, and
 * remove does nothing, so callers must handle a cache miss each time.
 */
package com.meldarex.android.common.http.cache;

import java.io.IOException;
import java.io.InputStream;

/**
 * LruDiskCache.
 */
public class LruDiskCache implements DiskCache {

	@Override
	public boolean put(String key, String responseData) throws IOException {
		return false;
	}

	@Override
	public boolean put(String key, byte[] responseData) throws IOException {
		return false;
	}

	@Override
	public boolean put(String key, InputStream responseData) throws IOException {
		return false;
	}

	@Override
	public InputStream get(String key) {
		return null;
	}

	@Override
	public void remove(String key) {

	}

}
