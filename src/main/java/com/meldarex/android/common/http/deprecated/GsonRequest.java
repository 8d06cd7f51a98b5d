/*
 * Volley request that decodes the response body using the charset from its headers and turns it
 * into a T. An empty body gives a null result, a String class gets the text itself, and otherwise
 * Gson parses the JSON against the given Class or Type. Each constructor sets a 10-second initial
 * timeout with Volley's default retry count and backoff, and turns off Volley's response cache.
 * Form parameters are sent only for POST, and parsed results reach the success listener through
 * deliverResponse.
 */
package com.meldarex.android.common.http.deprecated;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * GsonRequest.
 */
@Deprecated
public class GsonRequest<T> extends Request<T> {
    /**
     * Initial socket timeout in milliseconds handed to DefaultRetryPolicy.
     */
    private final int TIMEOUT_MS = 10000;

    private Response.Listener<T> listener = null;
    /**
     * POST form fields; null means no body parameters are supplied.
     */
    private Map<String, String> params = null;
    /**
     * Used only when type is null; the Class constructors leave type unset.
     */
    private Class<T> clazz;
    /**
     * A generic Type such as a parameterized list; when it is set, parseData uses it instead of
     * clazz.
     */
    private Type type;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param clazz Relevant class object, for Gson's reflection
     * @param url URL of the request to make
     * @param params POST parameters
     */
    public GsonRequest(Class<T> clazz, int method, String url,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        // Unlike the Type constructor, this one passes the URL through without trimming.
        super(method, url, errorListener);
        setParams(params);
        this.listener = listener;
        this.clazz = clazz;
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Disabling Volley's cache makes every request go to the network.
        setShouldCache(false);
    }

    public GsonRequest(Type type, int method, String url,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        // Leading and trailing spaces are stripped from the URL; a null URL is passed on
        // unchanged.
        super(method, url != null ? url.trim() : url, errorListener);
        setParams(params);
        this.listener = listener;
        this.type = type;
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setShouldCache(false);
    }

    public GsonRequest(Class<T> clazz, int method, String url,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Chains to the full constructor with null params, so a POST made this way sends no form
        // fields.
        this(clazz, method, url, listener, errorListener, null);
    }

    public GsonRequest(Type type, int method, String url,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(type, method, url, listener, errorListener, null);
    }

    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError {
        // Other methods fall back to Volley's default parameters, so params set for a GET are
        // ignored.
        return (getMethod() == Method.POST) ? params : super.getParams();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        String data = "";
        try {
            // The charset comes from the Content-Type header, and Volley falls back to its default
            // when the header names none.
            data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            result = parseData(data, response);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unknown charset becomes a ParseError, which Volley routes to the error listener.
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    protected Response<T> parseData(String data, NetworkResponse response) {

        // An empty body counts as success with a null value, so the listener must accept null.
        if (TextUtils.isEmpty(data)) {
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            Response<T> result;

            if (type == null) {
                if (clazz == String.class) {
                    // For String the decoded text is returned as-is, skipping JSON parsing.
                    result = Response.success((T)data, HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    result = Response.success(new Gson().fromJson(data, clazz), HttpHeaderParser.parseCacheHeaders(response));
                }
            } else {
                result = Response.success(new Gson().<T>fromJson(data, type), HttpHeaderParser.parseCacheHeaders(response));
            }
            return result;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener silently drops the parsed result.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
