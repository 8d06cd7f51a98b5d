/*
 * A checked exception with a message only; PageDataHandler throws it when rs is not 1.
 */
package com.meldarex.android.common.http.exception;

/**
 * ResponseException: a response the handler cannot accept.
 */
public class ResponseException extends Exception {

	public ResponseException(String detailMessage) {
		super(detailMessage);
	}

}
