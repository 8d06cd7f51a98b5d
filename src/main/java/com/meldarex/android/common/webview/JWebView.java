/*
 * Turns JavaScript on and hands itself to a new JsDispatcher in the constructor, so every instance
 * inflated from a layout is ready for page calls. It also carries a JWebViewConfigProvider that
 * other code sets and reads.
 */
package com.meldarex.android.common.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A WebView with JavaScript on, whose pages reach the app through the _jclient object.
 */
public class JWebView extends WebView {

    private JWebViewConfigProvider configProvider;

    public JWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        new JsDispatcher().setWebView(this);
    }

    public JWebViewConfigProvider getConfigProvider() {
        return configProvider;
    }

    public void setConfigProvider(JWebViewConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * The url of the page shown now. Pages call in on a thread of their own, where WebView may not
     * be touched, so from there it is read on the UI thread.
     */
    public String getCurrentUrl() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return getUrl();
        }
        // Off the main thread, the read is posted there as a FutureTask, and the calling thread
        // blocks in get until the UI thread has run it. An interrupt, or an exception inside
        // getUrl, gives null.
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return getUrl();
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (Exception e) {
            return null;
        }
    }
}
