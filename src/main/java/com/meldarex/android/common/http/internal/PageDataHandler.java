/*
 * Parses the whole body into a JsonObject and checks rs. It then converts result into T and page
 * into PageInfo and returns both in a PageData. The two constructors differ only in whether an
 * array result is cut down to its first element before conversion.
 */
package com.meldarex.android.common.http.internal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldarex.android.common.http.BaseResponseHandler;
import com.meldarex.android.common.http.exception.ResponseException;

import java.lang.reflect.Type;

/**
 * PageDataHandler: reads the server envelope {"rs":1,"msg":"…","page":{…},"result":…}. Only rs == 1
 * is success; any other rs throws ResponseException. The Class form takes the first element of an
 * array result (none: null), as the deprecated request did; the Type form parses result as it is.
 */
public class PageDataHandler<T> extends BaseResponseHandler<PageData<T>> {

	private final Type type;

	private final boolean firstOfArray;

	public PageDataHandler(Class<T> clazz) {
		this.type = clazz;
		this.firstOfArray = true;
	}

	public PageDataHandler(Type type) {
		this.type = type;
		this.firstOfArray = false;
	}

	@Override
	public PageData<T> handle(String data) throws Exception {
		Gson gson = new Gson();
		// A body that is not a JSON object throws here, and LorbenixRequest turns any throw into
		// onError.
		JsonObject envelope = gson.fromJson(data, JsonObject.class);
		JsonElement rs = envelope.get("rs");
		// An rs sent as the string "1" also passes, because getAsInt parses it; an rs that is not
		// numeric throws NumberFormatException instead of ResponseException.
		if (rs == null || rs.getAsInt() != 1) {
			throw new ResponseException("rs = " + rs + ", msg = " + envelope.get("msg"));
		}
		JsonElement result = envelope.get("result");
		if (firstOfArray && result != null && result.isJsonArray()) {
			JsonArray array = result.getAsJsonArray();
			// Example: a result of [] becomes null, so T is null; with [a, b] only a is converted.
			result = array.size() > 0 ? array.get(0) : null;
		}
		// A null element gives null from fromJson, so a missing result or page leaves that field
		// null instead of throwing.
		T t = gson.fromJson(result, type);
		PageInfo page = gson.fromJson(envelope.get("page"), PageInfo.class);
		return new PageData<T>(t, page);
	}

}
