/*
 * Handles the saveImage action by reading src, name and format from the parameters and handing
 * them, with the view, to a listener that must be given at construction.
 */
package com.meldarex.android.common.webview;

import android.webkit.WebView;

import com.meldarex.android.common.webview.annotation.Action;
import com.meldarex.android.common.webview.annotation.JsHandler;

import java.util.Map;

@JsHandler
public class SaveImageHandler {

    public interface SaveImageHandlerListener {
        void onSaveImage(WebView view, String src, String name, String format);
    }

    private SaveImageHandlerListener listener = null;

    public SaveImageHandler(SaveImageHandlerListener listener) {
        // A null listener throws IllegalArgumentException, so saveImage can call it without a
        // check.
        if (listener != null) this.listener = listener;
        else throw new IllegalArgumentException();
    }

    @Action("saveImage")
    public void saveImage(WebView view, Map<String, String> params) {
        // Absent keys come through as null and are passed on unchanged.
        String src = params.get("src");
        String name = params.get("name");
        String format = params.get("format");

        listener.onSaveImage(view, src, name, format);
    }
}
