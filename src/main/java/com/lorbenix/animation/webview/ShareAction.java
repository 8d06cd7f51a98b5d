/*
 * Handles the "share" web action by reading title, url, picurl and content from the parameters and
 * opening the share board on the WebView's thread. A missing title or content becomes an empty
 * string, while url and picurl pass through as they are, possibly null.
 */
package com.lorbenix.animation.webview;

import android.webkit.WebView;

import com.meldarex.android.common.webview.annotation.Action;
import com.meldarex.android.common.webview.annotation.JsHandler;
import com.lorbenix.animation.util.ShareUtils;

import java.util.Map;

/**
 * Share handler.
 */
@JsHandler
public class ShareAction {

    @Action("share")
    public void share(final WebView webView, Map<String, String> params) {
        final String title = params.get("title");
        final String url = params.get("url");
        final String picurl = params.get("picurl");
        final String content = params.get("content");
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The share utility is initialised with the WebView's context on every call,
                // before the board is shown.
                ShareUtils.getShareUtils().initShare(webView.getContext());
                ShareUtils.getShareUtils().showShareBoard(url, title == null ? "" : title, picurl, content == null ? "" : content);
            }
        });
    }

}
