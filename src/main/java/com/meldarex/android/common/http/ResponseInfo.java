/*
 * Immutable wrapper for one body: LorbenixRequest builds it and BaseResponseHandler reads getData.
 */
package com.meldarex.android.common.http;

/**
 * ResponseInfo: the raw text of one response, as handed to a ResponseHandler.
 */
public class ResponseInfo {

	private final String data;

	public ResponseInfo(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

}
