/*
 * Subclass of RequestException with no added state; only its type lets callers catch it
 * separately.
 */
package com.meldarex.android.common.http.exception;

public class RequestNotInitException extends RequestException{

	public RequestNotInitException() {
		super();
	}

	public RequestNotInitException(String detailMessage) {
		super(detailMessage);
	}

}
