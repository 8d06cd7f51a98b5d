/*
 * Registers a web action named "action"; its handler takes the WebView and the request parameters
 * and does nothing with them.
 */
package com.lorbenix.animation.webview;

import android.webkit.WebView;

import com.meldarex.android.common.webview.annotation.Action;

import java.util.Map;

public class CopyHandler {

    @Action("action")
    public void copy(final WebView webView, Map<String, String> params) {
    }
}
