/*
 * Handles web download requests by passing the URL to whichever app answers an ACTION_VIEW intent,
 * started from the WebView's context; the text and format are ignored.
 */
package com.lorbenix.animation.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.meldarex.android.common.webview.DownloadHandler;

public class DownLoad implements DownloadHandler.DownloadHandlerListener {

    @Override
    public void onDownload(WebView webview, String url, String text, String format) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        webview.getContext().startActivity(intent);
    }
}
