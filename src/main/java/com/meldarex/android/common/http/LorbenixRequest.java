/*
 * Joins the deprecated request class to the ResponseHandler and ResponseListener pair. request
 * builds one anonymous deprecated request per call, sets it up from the RequestInfo and sends it.
 * Its callbacks run the handler on the raw text and report to the listener. Every failure,
 * whatever its source, goes through fail, so the listener always gets onError and then
 * onHandlerComplete with null.
 */
package com.meldarex.android.common.http;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldarex.android.common.R;
import com.meldarex.android.common.http.exception.RequestError;
import com.meldarex.android.common.http.internal.PageInfo;
import com.meldarex.android.common.utils.ToastUtil;

import java.util.Map;

/**
 * LorbenixRequest: the app's one request entry (App.request). Each call goes through a one-off
 * deprecated request, which supplies the Volley queue, the GET query, the POST form body and the
 * error toasts. Its cache and its envelope unwrapping are off, so the handler gets the whole body.
 */
public class LorbenixRequest {

	private final Context context;

	/**
	 * Added to requests built withDefaultParams(true). The map is read at every such request, so
	 * later changes to it apply.
	 */
	private final Map<String, String> defaultParams;

	public LorbenixRequest(Context context, Map<String, String> defaultParams) {
		this.context = context;
		this.defaultParams = defaultParams;
	}

	/**
	 * Raw types: callers pair handlers and listeners of different type arguments. On the main
	 * thread: listener.onResponse(text), then the handler, then onHandlerComplete(handler, result).
	 * A failure (network, server, timeout, or the handler throwing, e.g. for rs != 1) calls
	 * onError, then onHandlerComplete(handler, null): several screens stop their refresh spinner
	 * only there, and every listener checks the result for null.
	 */
	public void request(final RequestInfo info, final ResponseHandler handler, final ResponseListener listener) {
		// A new instance for each call, so requests share no state; the fully qualified name is
		// needed because that class has the same simple name as this one.
		com.meldarex.android.common.http.deprecated.LorbenixRequest<String> request =
				new com.meldarex.android.common.http.deprecated.LorbenixRequest<String>(false, context) {

			@Override
			protected Map<String, String> getDefaultParams() {
				return defaultParams;
			}

			@Override
			public void onResponse(String response, String msg, int rs, PageInfo pageInfo) {
				// Runs before parsing, so the listener sees the text even when the handler then
				// throws.
				listener.onResponse(response);
				Object result;
				try {
					// false because this text always comes fresh from the network.
					result = handler.handle(new ResponseInfo(response), false);
				} catch (Exception e) {
					// Only handler failures show the data_error toast here; the other failure
					// callbacks below show none themselves.
					if (info.isShowTips()) ToastUtil.show(context, context.getString(R.string.data_error), Toast.LENGTH_SHORT);
					fail(handler, listener, new RequestError(e));
					// Returning here keeps onHandlerComplete from running a second time with no
					// valid result.
					return;
				}
				listener.onHandlerComplete(handler, result);
			}

			@Override
			public void onError(VolleyError error, String cacheData, String msg, int rs, PageInfo pageInfo) {
				fail(handler, listener, new RequestError(error));
			}

			@Override
			public void onNetworkError(String cacheData, String msg, int rs, PageInfo pageInfo) {
				fail(handler, listener, new RequestError("network error"));
			}

			@Override
			public void onServerError(String cacheData, String msg, int rs, PageInfo pageInfo) {
				fail(handler, listener, new RequestError("server error"));
			}

			@Override
			public void onTimeout(String cacheData, String msg, int rs, PageInfo pageInfo) {
				fail(handler, listener, new RequestError("time out"));
			}
		};
		// All settings are made before post or get below, which send the request.
		request.cached(false);
		request.detachData(false);
		request.showTips(info.isShowTips());
		// Whether the default params are merged is decided per request, by the RequestInfo flag.
		request.setParams(info.getParams(), info.isWithDefaultParams());
		// Any method other than POST, including an unknown value, is sent as a GET.
		if (info.getMethod() == Method.POST) {
			request.post(String.class, info.getUrl());
		} else {
			request.get(String.class, info.getUrl());
		}
	}

	/**
	 * Static, so it takes everything it needs as arguments; onError comes first, so a listener can
	 * note the error before it gets the null result.
	 */
	private static void fail(ResponseHandler handler, ResponseListener listener, RequestError error) {
		listener.onError(error);
		listener.onHandlerComplete(handler, null);
	}

}
