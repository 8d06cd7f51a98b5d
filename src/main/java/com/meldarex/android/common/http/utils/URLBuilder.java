/*
 * Builds request strings from parameter maps; entries are joined in the map's iteration order, so
 * a HashMap gives no fixed order.
 */
package com.meldarex.android.common.http.utils;

import android.net.Uri;

import java.util.Map;

/**
 * URLBuilder.
 */
public class URLBuilder {

	/**
	 * Formats params as a cookie string, "k1=v1; k2=v2", with URL-encoded values. A null or empty
	 * map gives "".
	 */
	public static String buildCookieParams(Map<String, String> params) {
		if (params == null) return "";
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) sb.append("; ");
			// Keys are appended as given and only values are encoded, so a key must already be
			// valid cookie text.
			sb.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
		}
		return sb.toString();
	}

}
