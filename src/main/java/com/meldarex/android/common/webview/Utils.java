/*
 * Tells whether a URL's host is one of a fixed list of domains or a subdomain of one. The host is
 * taken from java.net.URI first, with a regex scan as a fallback.
 */
package com.meldarex.android.common.webview;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private static String[] hosts = {"siteone.example", "siteone-alpha.example", "siteone-dev.example", "siteone-beta.example", "sitetwo.example", "sitetwo-alpha.example", "sitetwo-dev.example"};

    public static boolean isLorbenixHost(String url) {
        String host = parseHost(url).toLowerCase(Locale.ROOT);

        for (String h : hosts) {
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }

        return false;
    }

    private static String parseHost(String url) {
        if (url == null) {
            return "";
        }
        try {
            String host = new URI(url.trim()).getHost();
            if (host != null) {
                return host;
            }
        } catch (URISyntaxException e) {
        }
        // Reached on a syntax error or when URI finds no host, as with "siteone.example/path",
        // which has no scheme.
        return getHost(url);
    }

    public static String getHost(String url) {
        if (url == null || url.trim().equals("")) {
            return "";
        }
        String host = "";
        // The lookbehind also allows an empty match, so this takes the first dotted run of word
        // characters anywhere, such as "siteone.example" from "siteone.example/path"; no match
        // gives "".
        Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
        Matcher matcher = p.matcher(url);
        if (matcher.find()) {
            host = matcher.group();
        }
        return host;
    }
}
