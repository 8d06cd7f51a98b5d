/*
 * Parses a bridge string of the form "action?name=value&..." into an action name and a map of
 * decoded parameters, which JsDispatcher uses to choose and call handlers. Instances are only made
 * through ofUri.
 */
package com.meldarex.android.common.webview;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class JsAction {

    private String action;
    private Map<String, String> params;

    private JsAction() {
    }

    public static JsAction ofUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        // jump?ti=xxxx&jt=1
        int split = uri.indexOf("?");

        // Example: "jump?ti=12&jt=1" gives split 4, action "jump" and parameter text "ti=12&jt=1".
        String action = split == -1 ? uri : uri.substring(0, split);
        JsAction jsAction = new JsAction();
        jsAction.setAction(action);
        // With no "?", split is -1 and the whole uri is also scanned as parameters, so "a=b" gives
        // action "a=b" and param a=b. With "jump?" the text is empty and params stays null, not an
        // empty map.
        String paramsString = uri.substring(split + 1, uri.length());
        if (!"".equals(paramsString)) {
            String[] paramsArray = paramsString.split("&");
            Map<String, String> params = new HashMap<String, String>();
            for (String a : paramsArray) {
                // Pieces are trimmed, so "ti=12 & jt=1" still yields keys "ti" and "jt".
                a = a.trim();
                // Only the first "=" splits, so "a=b=c" maps a to "b=c"; a repeated key keeps its
                // last value.
                int i = a.indexOf("=");
                if (i != -1) {
                    // Split first, then each name and value is decoded on its own, so an encoded
                    // & or = stays inside it.
                    String key = decode(a.substring(0, i));
                    String value = decode(a.substring(i + 1, a.length()));
                    params.put(key, value);
                } else {
                    // A piece without "=" is dropped, so "jump?flag" gives an empty map.
                    continue;
                }
            }
            jsAction.setParams(params);
        }

        return jsAction;
    }

    /**
     * URL-decodes one name or value (UTF-8). Text that is no valid encoding, such as a lone "%",
     * is kept as it is.
     */
    private static String decode(String s) {
        try {
            // URLDecoder also turns "+" into a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

}
