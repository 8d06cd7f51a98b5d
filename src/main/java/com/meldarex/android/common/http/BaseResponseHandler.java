/*
 * Implements the two-argument handle by recording the cache flag, passing the response text to the
 * subclass's handle(String) and keeping its return value for getResult. The stored flag and result
 * belong to the last call only. If the subclass throws, the flag is already updated but the
 * earlier result stays.
 */
package com.meldarex.android.common.http;

import com.meldarex.android.common.http.exception.ResponseException;

/**
 * BaseResponseHandler: subclasses turn the raw text into their result in handle(String).
 */
public abstract class BaseResponseHandler<T> implements ResponseHandler<T> {

	private boolean fromCache = false;

	private T result = null;

	public abstract T handle(String rawData) throws Exception;

	@Override
	public T handle(ResponseInfo rawData, boolean fromCache) throws Exception {
		this.fromCache = fromCache;
		result = handle(rawData.getData());
		return result;
	}

	@Override
	public T getResult() throws ResponseException {
		return result;
	}

	@Override
	public boolean isFromCache() {
		return fromCache;
	}

}
