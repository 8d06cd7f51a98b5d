/*
 * Callbacks for a request: raw cached or network text, the handler's finished result, or an error.
 */
package com.meldarex.android.common.http;

import com.meldarex.android.common.http.exception.RequestError;

/**
 * ResponseListener.
 */
public interface ResponseListener<T> {
	
	void onCacheResponse(String rawData);
	
	void onResponse(String rawData);
	
	void onHandlerComplete(ResponseHandler handler, T result);
	
	void onError(RequestError requestError);
	
}
