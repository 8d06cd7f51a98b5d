package com.meldarex.android.common.http;

import com.android.volley.Request;

/**
 * Method.
 */
public class Method implements Request.Method {
}
