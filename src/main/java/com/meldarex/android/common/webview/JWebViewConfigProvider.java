/*
 * Per-url settings that a JWebView holds through setConfigProvider, one answer per page address.
 */
package com.meldarex.android.common.webview;

import java.util.Map;

public interface JWebViewConfigProvider {

    /**
     * @return the params a page at this url may read through _jclient.getJParam(), or null
     */
    Map<String, String> getDefaultParams(String url);

    boolean canStore(String url);
}
