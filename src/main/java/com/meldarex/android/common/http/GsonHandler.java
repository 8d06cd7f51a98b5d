/*
 * Each call makes a new Gson; an empty body gives null, and malformed JSON throws, which
 * LorbenixRequest reports through onError.
 */
package com.meldarex.android.common.http;

import com.google.gson.Gson;

/**
 * GsonHandler: parses the whole body into T, without unwrapping the rs/msg/result envelope.
 */
public class GsonHandler<T> extends BaseResponseHandler<T> {

	private final Class<T> clazz;

	public GsonHandler(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T handle(String rawData) throws Exception {
		return new Gson().fromJson(rawData, clazz);
	}

}
