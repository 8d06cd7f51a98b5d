/*
 * Handles the jump action by passing its jt and ji parameters, with the view, to a listener that
 * must be given at construction.
 */
package com.meldarex.android.common.webview;

import android.webkit.WebView;

import com.meldarex.android.common.webview.annotation.Action;

import java.util.Map;

public class JumpHandler {

    public interface JumpListener {
        void onJump(WebView view, String jt, String ji);
    }

    private JumpListener listener = null;

    public JumpHandler(JumpListener listener) {
        // A null listener throws IllegalArgumentException, so jump can call it without a check.
        if (listener != null) this.listener = listener;
        else throw new IllegalArgumentException();
    }

    @Action("jump")
    public void jump(WebView view, Map<String, String> params) {
        // Absent keys are passed on as null.
        String jt = params.get("jt");
        String ji = params.get("ji");

        listener.onJump(view, jt, ji);
    }
}
