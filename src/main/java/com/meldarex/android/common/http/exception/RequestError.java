/*
 * Built from a message in the network, server and timeout callbacks, or from a cause, which
 * getCause then returns.
 */
package com.meldarex.android.common.http.exception;

/**
 * RequestError: why a request failed (network, server, timeout, or the handler's exception).
 */
public class RequestError extends Exception {

	public RequestError(String detailMessage) {
		super(detailMessage);
	}

	public RequestError(Throwable cause) {
		super(cause);
	}

}
