/*
 * Decides for each URL whether the page belongs to a listed host. Pages that do get the app's
 * default parameters and may be stored; others get null and false. A host matches when it equals a
 * list entry or ends with a dot followed by that entry.
 */
package com.lorbenix.animation.webview;

import com.meldarex.android.common.webview.JWebViewConfigProvider;
import com.lorbenix.animation.app.App;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewConfigProviderImpl implements JWebViewConfigProvider {
    private String[] hosts = new String[]{
            "vendor-a.example",
            "vendor-a-alpha.example",
            "vendor-a-dev.example",
            "vendor-a-beta.example",
            "vendor-b.example",
            "vendor-b-alpha.example",
            "vendor-b-dev.example"
    };

    @Override
    public Map<String, String> getDefaultParams(String url) {
        String host = getHost(url);
        for(String h : hosts){
            // The dot prefix keeps lookalikes out: "shop.vendor-b.example" matches, but
            // "xvendor-b.example" does not.
            if(host.equals(h) || host.endsWith("." + h)){
                return App.instance.getDefaultParams();
            }
        }
        return null;
    }

    @Override
    public boolean canStore(String url) {
        String host = getHost(url);
        for(String h : hosts){
            if(host.equals(h) || host.endsWith("." + h)){
                return true;
            }
        }
        return false;
    }

    private String getHost(String url){
        String host = "";
        if (url != null && !url.trim().equals("")) {
            Pattern p =
                    Pattern.compile("(?<=//|)(([\\w-])+\\.)+[\\w-]+");
            Matcher matcher = p.matcher(url);
            if (matcher.find())
                host = matcher.group();
        }
        return host;
    }
}
