/*
 * Handler that keeps the raw text as the result; getResult returns null until handle has stored a
 * value.
 */
package com.meldarex.android.common.http;

import com.meldarex.android.common.http.exception.ResponseException;

/**
 * StringResponseHandler.
 */
public class StringResponseHandler extends BaseResponseHandler<String> {
	
	private String result = null;

	@Override
	public String handle(String rawData) {
		result = rawData;
		return rawData;
	}

	@Override
	public String getResult() throws ResponseException {
		return result;
	}

}
