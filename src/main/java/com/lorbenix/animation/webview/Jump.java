package com.lorbenix.animation.webview;

import android.webkit.WebView;

import com.meldarex.android.common.webview.JumpHandler;
import com.lorbenix.animation.app.JumpDispatcher;

public class Jump implements JumpHandler.JumpListener {

    @Override
    public void onJump(WebView webView, String str, String url) {
        try {
            int st = Integer.parseInt(str);
            JumpDispatcher.startActivity(webView.getContext(), st, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
