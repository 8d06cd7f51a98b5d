package com.meldarex.android.common.http;

import com.meldarex.android.common.http.exception.ResponseException;

/**
 * ResponseHandler.
 */
public interface ResponseHandler<T> {
	
	
	/**
	 * 处理原始数据.
	 * @param rawData
	 * @param fromCache 是否是缓存的数据
	 * @return
	 * @throws Exception
	 */
	T handle(ResponseInfo rawData, boolean fromCache) throws Exception;
	
	/**
	 * 获取最终的结果.
	 * @return
	 */
	T getResult() throws ResponseException;
	
	
	/**
	 * get if use cache data.
	 * @return
	 */
	boolean isFromCache();
}
