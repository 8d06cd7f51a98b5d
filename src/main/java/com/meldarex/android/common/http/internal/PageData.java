/*
 * The constructor is package-private, so only this package creates instances; setT lets callers
 * replace the result afterwards.
 */
package com.meldarex.android.common.http.internal;

/**
 * PageData: the envelope's result (T) and its page.
 */
public class PageData<T> {

	private T t;

	private PageInfo page;

	PageData(T t, PageInfo page) {
		this.t = t;
		this.page = page;
	}

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}

	public PageInfo getPage() {
		return page;
	}

}
