/*
 * Tests use these helpers to run the app against a local HTTP server. The first server() call
 * starts it on a free port and makes it the JVM's proxy, and every later call returns the same
 * instance, so one server is shared by all test classes in the JVM. Answers arrive on background
 * threads, so waiting means sleeping in real time and draining the main looper in turn. DB
 * services' static fields are cleared to mimic a new process. WebView loads are completed by
 * fetching the URL directly and calling the client and JS interface by hand.
 */
package com.lorbenix.animation;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: the content server (one per test JVM, as the app's proxy), waiting and the browser's part. */
public final class AppTestSupport {

    /**
     * Null until the first server() call; being static, it outlives single tests and whole classes
     * in the same JVM.
     */
    private static ContentServer server;

    private AppTestSupport() {
    }

    /** The content server stand-in on a free port, with the JVM's http proxy pointed at it. */
    public static synchronized ContentServer server() {
        // The method is synchronized on the class, so two threads can't both see null and start
        // two servers.
        if (server == null) {
            try {
                // Port 0 asks for any free port.
                server = ContentServer.start(0).useAsProxy();
            } catch (Exception e) {
                // Rethrown unchecked so server() needs no throws clause; a failed start leaves
                // server null, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return server;
    }

    /** Runs the main looper while real time passes (network answers come from other threads) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 10 s budget is in wall-clock time, not the looper's clock, because the awaited work
        // runs on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // idle() runs only tasks already due and doesn't move the looper's clock, so delayed
            // posts stay pending.
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Drops the services' open databases and sessions (their static fields), as a new process has none. */
    public static void closeService(Class<?>... services) throws Exception {
        for (Class<?> service : services) {
            for (Field f : service.getDeclaredFields()) {
                // Primitives are skipped because null can't be set on them; every other static
                // reference is cleared, whatever it holds.
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    // A null receiver addresses the static field.
                    f.set(null, null);
                }
            }
        }
    }

    /** The next activity the given one started, checked against the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        // Compares exact class names, so an intent aimed at a subclass would not match.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The browser's part, which Robolectric's WebView doesn't play: fetches the page the view last loaded, reports it
     * finished to the view's client, and hands its HTML to the "loader" JS interface when the page's scripts asked for it.
     */
    public static void browse(WebView view) throws Exception {
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The client is told the page finished only after the fetch succeeded; a failed fetch
        // throws before it.
        web.getWebViewClient().onPageFinished(view, url);
        Object loader = web.getJavascriptInterface("loader");
        // The URL is read again after onPageFinished, so it sees a javascript: URL the client
        // loaded in reaction; loadHtml runs only when that URL mentions window.loader.loadHtml.
        if (loader != null && web.getLastLoadedUrl().contains("window.loader.loadHtml")) {
            Method loadHtml = loader.getClass().getMethod("loadHtml", String.class);
            // Lets the reflective call reach the method even when the loader's class isn't public.
            loadHtml.setAccessible(true);
            // The fetched body is wrapped in html tags before it is handed over.
            loadHtml.invoke(loader, "<html>" + html + "</html>");
        }
    }
}
