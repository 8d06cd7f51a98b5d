/*
 * Bridges page JavaScript to native handlers. The object is exposed to the page under
 * interfaceName, each bridge method turns its argument into an "action?params" string, and JSApi
 * parses that with JsAction and posts a call to every public @Action method with a matching name
 * on every registered handler. Handlers live in a static list shared by all dispatchers.
 * setWebView must be called before any bridge call, since JSApi and getJParam use the view.
 */
package com.meldarex.android.common.webview;

import android.webkit.JavascriptInterface;

import com.meldarex.android.common.http.utils.URLBuilder;
import com.meldarex.android.common.webview.annotation.Action;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Our javascript interface logic in here.
 */
public class JsDispatcher {

    /**
     * Read only when setWebView registers the interface, so changing it afterwards does not change
     * the name the page sees.
     */
    public String interfaceName = "_jclient";
    /**
     * Static and copy-on-write, so handlers registered from any thread are seen by later
     * dispatches, and a loop in JSApi is not disturbed by a concurrent add or remove.
     */
    private static List<Object> mJsActionHandlers = new CopyOnWriteArrayList<Object>();

    private JWebView webView;

    public JWebView getWebView() {
        return webView;
    }

    public void setWebView(JWebView webView) {
        this.webView = webView;
        this.webView.addJavascriptInterface(this, interfaceName);
    }

    public static void registerJsActionHandler(Object object) {
        // Duplicates are kept, so a handler added twice runs twice per matching action; remove
        // drops one occurrence.
        mJsActionHandlers.add(object);

    }

    public static void unregisterJsActionHandler(Object object) {
        mJsActionHandlers.remove(object);
    }

    @JavascriptInterface
    public boolean login(String param) {
        // The trimmed argument follows the action name, so "a=1" becomes "login?a=1".
        return JSApi("login?" + param.trim());
    }

    @JavascriptInterface
    public boolean share(String params) {
        return JSApi("share?" + params.trim());
    }

    @JavascriptInterface
    public boolean saveImage(String params) {
        return JSApi("saveImage?" + params.trim());
    }

    @JavascriptInterface
    public boolean jump(String params) {
        return JSApi("jump?" + params.trim());
    }

    @JavascriptInterface
    public boolean download(String params) {
        return JSApi("download?" + params.trim());
    }

    @JavascriptInterface
    public boolean showLogin(String param) {
        return JSApi("showLogin?" + param.trim());
    }

    @JavascriptInterface
    public boolean showLogin() {
        // With nothing after "?", JsAction leaves params null, so handlers receive a null map.
        return JSApi("showLogin?");
    }

    @JavascriptInterface
    public String getJParam() {
        // Returns the provider's default params for the current URL as built by
        // URLBuilder.buildCookieParams, or "" when there is no provider or the builder returns
        // null.
        JWebViewConfigProvider configProvider = webView.getConfigProvider();
        String url = webView.getCurrentUrl();
        String cookieParams = null;
        if (configProvider != null) {
            Map<String, String> defaultParams = configProvider.getDefaultParams(url);
            cookieParams = URLBuilder.buildCookieParams(defaultParams);
        }

        return cookieParams == null ? "" : cookieParams;
    }

    @JavascriptInterface
    public boolean copy(String param) {
        return JSApi("copy?" + param.trim());
    }


    @JavascriptInterface
    public boolean JSApi(String uri) {

        final JsAction jsAction = JsAction.ofUri(uri);

        for (final Object handler : mJsActionHandlers) {
            // getMethods lists public methods only, inherited ones included, so an @Action method
            // must be public to be found.
            Method[] methods = handler.getClass().getMethods();

            for (final Method method : methods) {
                Annotation[] annotations = method.getAnnotations();
                for (Annotation annotation : annotations) {
                    // Every matching method on every handler is scheduled, not just the first; the
                    // name must equal the annotation value exactly, case included.
                    if (Action.class.isInstance(annotation) && jsAction.getAction().equals(((Action) annotation).value())) {
                        // post queues the call on the view's thread, so handlers run after JSApi
                        // has returned, with the view and the parsed map as their two arguments in
                        // that order.
                        getWebView().post(new Runnable() {
                            public void run() {
                                try {
                                    method.invoke(handler, getWebView(), jsAction.getParams());
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }

        // Always false, whether or not a handler matched, since handlers run only later through
        // the posted runnables.
        return false;
    }
}
