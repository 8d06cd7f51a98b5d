/*
 * Handles the download action by reading src, name and format from the parameters and handing
 * them, with the view, to a listener that must be given at construction.
 */
package com.meldarex.android.common.webview;

import android.webkit.WebView;

import com.meldarex.android.common.webview.annotation.Action;
import com.meldarex.android.common.webview.annotation.JsHandler;

import java.util.Map;

@JsHandler
public class DownloadHandler {

    private DownloadHandlerListener listener = null;

    public interface DownloadHandlerListener {
        void onDownload(WebView view, String src, String name, String format);
    }

    public DownloadHandler(DownloadHandlerListener listener) {
        // A null listener throws IllegalArgumentException here, so download can call it without a
        // check.
        if (listener != null) this.listener = listener;
        else throw new IllegalArgumentException();
    }

    @Action("download")
    public void download(WebView view, Map<String, String> params) {

        // Absent keys come through as null and are passed on unchanged.
        String src = params.get("src");
        String name = params.get("name");
        String format = params.get("format");

        listener.onDownload(view, src, name, format);
    }
}
