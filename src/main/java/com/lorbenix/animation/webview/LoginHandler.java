/*
 * Handles the "login" web action by passing the page's parameter map to App.instance.putWapLogin;
 * a null map is ignored.
 */
package com.lorbenix.animation.webview;

import android.webkit.WebView;

import com.meldarex.android.common.webview.annotation.Action;
import com.lorbenix.animation.app.App;

import java.util.Map;

/**
 * WAP登录
 */
public class LoginHandler {

    @Action("login")
    public void login(final WebView webView, Map<String, String> params) {
        if (params != null) {
            App.instance.putWapLogin(params);
        }
    }
}
