/*
 * Turns a web jump request into in-app navigation: the jump type string is parsed as an integer
 * and passed with the id to JumpDispatcher.
 */
package com.lorbenix.animation.webview;

import android.webkit.WebView;

import com.meldarex.android.common.webview.JumpHandler;
import com.lorbenix.animation.app.JumpDispatcher;

public class Jump implements JumpHandler.JumpListener {

    @Override
    public void onJump(WebView webView, String jt, String ji) {
        try {
            int jumpType = Integer.parseInt(jt);
            JumpDispatcher.startActivity(webView.getContext(), jumpType, ji);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
