/*
 * Unchecked exception that holds an optional detail message and is extended by
 * RequestNotInitException.
 */
package com.meldarex.android.common.http.exception;

public class RequestException extends RuntimeException{

	public RequestException(String detailMessage) {
		super(detailMessage);
	}
	
	public RequestException(){
	}
	
}
