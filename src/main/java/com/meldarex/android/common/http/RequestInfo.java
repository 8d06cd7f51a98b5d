/*
 * The Builder writes straight into the one RequestInfo it owns, and build returns that same
 * object, so a setter called after build, or a second build, changes the request already built.
 * The getters are package-private, so only this package can read a request. params stays null when
 * none are set.
 */
package com.meldarex.android.common.http;

import java.util.Map;

/**
 * RequestInfo: one request as LorbenixRequest sends it. Built with {@link Builder}; by default a
 * GET without default params and without error toasts.
 */
public class RequestInfo {

	private String url;

	/**
	 * {@link Method#GET} or {@link Method#POST}.
	 */
	private int method = Method.GET;

	private Map<String, String> params;

	private boolean withDefaultParams = false;

	private boolean showTips = false;

	/**
	 * Callers pass 0 or 4. It names a cache policy, but there is no response cache: every request
	 * goes to the network, so the value changes nothing.
	 */
	private int requestMode = 0;

	String getUrl() {
		return url;
	}

	int getMethod() {
		return method;
	}

	Map<String, String> getParams() {
		return params;
	}

	boolean isWithDefaultParams() {
		return withDefaultParams;
	}

	boolean isShowTips() {
		return showTips;
	}

	public static class Builder {

		private final RequestInfo info = new RequestInfo();

		public Builder url(String url) {
			info.url = url;
			return this;
		}

		public Builder method(int method) {
			info.method = method;
			return this;
		}

		public Builder params(Map<String, String> params) {
			info.params = params;
			return this;
		}

		public Builder withDefaultParams(boolean withDefaultParams) {
			info.withDefaultParams = withDefaultParams;
			return this;
		}

		public Builder showTips(boolean showTips) {
			info.showTips = showTips;
			return this;
		}

		public Builder requestMode(int requestMode) {
			info.requestMode = requestMode;
			return this;
		}

		public RequestInfo build() {
			return info;
		}
	}

}
