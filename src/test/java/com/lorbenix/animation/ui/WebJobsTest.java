/*
 * Robolectric tests for the app's web page screen and its `_jclient` JavaScript bridge, the about
 * screen and the stream test screen. The shadow WebView runs no script, so `call` plays the
 * browser: it reads the page's HTML by URL, finds the `_jclient` call the page's link makes,
 * invokes the matching `JsDispatcher` method by reflection, then idles the main looper so the work
 * the bridge posted runs before the asserts. Every page is opened through `open`, which routes the
 * URL through `JumpDispatcher` with jump type 3, so the screen gets the same intent the app
 * builds. `setUp` must run first: it prepares the server and re-points the shared image loader at
 * this test's cache directory.
 */
package com.lorbenix.animation.ui;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorbenix.animation.AppTestSupport;
import com.lorbenix.animation.BuildConfig;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.test.VideoJSTest;
import com.lorbenix.animation.ui.activity.AboutActivity;
import com.lorbenix.animation.ui.activity.BaseActivity;
import com.lorbenix.animation.ui.activity.HomeActivity;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;
import com.lorbenix.animation.ui.activity.WebPageActivity;
import com.meldarex.android.common.webview.JWebView;
import com.meldarex.android.common.webview.JsDispatcher;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static com.lorbenix.animation.AppTestSupport.next;
import static com.lorbenix.animation.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web page and its JS bridge, share, save image, about and the VideoJSTest screen.
 * Robolectric's WebView runs no page: the test plays the browser, calling _jclient as the page's links do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebJobsTest {

    /**
     * Both pages are on a host that `getJParam` does not trust, so the bridge hands them no login.
     * NEWS carries a link to EVENT, which the first test follows.
     */
    private static final String NEWS = "http://www.anime-site.example/page/news.html";
    private static final String EVENT = "http://www.anime-site.example/page/event.html";

    /**
     * Robolectric creates a new application for each test, so this is always the current test's
     * instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before anything is fetched, because `html`, `bytes` and the app's own requests all
        // read the test URLs.
        AppTestSupport.server();
        // UIL is one per JVM while Robolectric gives each test's App a new cache dir: point it at this App's,
        // as the process's only App.onCreate would.
        App.imageLoader.destroy();
        App.imageLoader.init(new ImageLoaderConfiguration.Builder(app)
                .diskCache(new UnlimitedDiskCache(new File(App.instance.getImageCachePath()))).build());
    }

    @Test
    public void webPageShowsProgressTitleHistoryCloseAndAnswersItsScript() throws Exception {
        WebPageActivity page = open(NEWS);
        JWebView web = (JWebView) page.findViewById(R.id.webview);
        // The shadow records loads, history and the installed clients. The test calls those
        // clients directly, in place of a real browser.
        ShadowWebView browser = shadowOf(web);
        assertEquals(NEWS, browser.getLastLoadedUrl());
        ProgressBar progress = (ProgressBar) page.findViewById(R.id.progress);
        // Below 100 the bar is shown with the reported value. At 100 it hides.
        browser.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        browser.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // With only one history entry the close button stays hidden, and the top bar title follows
        // the view's title.
        browser.pushEntryToHistory(NEWS);
        AppTestSupport.browse(web);
        View close = closeButton(page);
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(web.getTitle(), title(page));

        // The user taps the page's link to the event page: it opens in the same view, with history behind it.
        assertTrue(html(NEWS).contains("href=\"" + EVENT + "\""));
        // Returning true means the screen's client handles the link itself. Pushing EVENT as well
        // gives two history entries, and with them the close button appears.
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(web, EVENT));
        browser.pushEntryToHistory(EVENT);
        AppTestSupport.browse(web);
        assertEquals(View.VISIBLE, close.getVisibility());

        // The page's jump argument names tag 13, which reaches `VideoDetailsActivity` as its
        // `tagid` extra.
        call(web, "jump");
        assertEquals(13, next(page, VideoDetailsActivity.class).getIntExtra("tagid", -1));
        // Cleared so that the next started activity read below is the one the download call
        // starts, not something left over.
        shadowOf(page).clearNextStartedActivities();
        call(web, "download");
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://dl.anime-site.example/app-2.0.apk", view.getDataString());
        call(web, "copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy puts the page's text on the clipboard and confirms it with a toast.
        assertEquals("活动码 2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_succes), ShadowToast.getTextOfLatestToast());
        // login stores the page's values as the app's default request params.
        call(web, "login");
        Map<String, String> login = new HashMap<String, String>();
        login.put("uid", "1");
        login.put("token", "stub");
        assertEquals(login, App.instance.getDefaultParams());
        // This page's host is not a trusted one: it gets no login params.
        assertEquals("", call(web, "getJParam"));

        // With history behind the page, the left button goes back one step (one `goBack` call,
        // back to NEWS) instead of finishing. The close button finishes the screen whatever the
        // history.
        page.getTopBar().getLeftView().performClick();
        assertEquals(1, browser.getGoBackInvocations());
        assertEquals(NEWS, web.getUrl());
        assertFalse(page.isFinishing());
        close.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyPageUrlClosesTheWebPage() {
        // An empty URL still passes through `JumpDispatcher`, and the screen finishes straight
        // away.
        assertTrue(open("").isFinishing());
    }

    /** getJParam hands the login only to the trusted hosts, not to a host that merely contains one's name; values are decoded after the split. */
    @Test
    public void bridgeGivesLoginToTrustedHostsAndDecodesEachValue() throws Exception {
        // This host is one the bridge trusts, so `getJParam` returns what login stored.
        WebPageActivity page = open("http://m.vendor-a.example/page/event.html");
        JsDispatcher bridge = bridge((JWebView) page.findViewById(R.id.webview));
        bridge.login("uid=1");
        // The login's effect is handled on the main looper, so the looper is idled before it is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("uid=1", bridge.getJParam());
        // A host whose name merely contains the trusted one gets an empty string.
        assertEquals("", bridge((JWebView) open("http://m.myvendor-a.example/page/event.html").findViewById(R.id.webview)).getJParam());

        // The share argument is split on & first and only then is each value percent-decoded. So
        // "A%26B" stays one title, "A&B", and the encoded URL keeps its own & characters. The copy
        // argument holds a lone % that is not an escape, yet it is still copied as "100%".
        bridge.share("title=A%26B&url=http%3A%2F%2Fx.example%2Fp%3Fa%3D1%26b%3D2");
        bridge.copy("content=100%");
        shadowOf(getMainLooper()).idle();
        // Share starts a chooser, and the send intent it offers travels as its EXTRA_INTENT.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A&B", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://x.example/p?a=1&b=2", send.getStringExtra(Intent.EXTRA_TEXT));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100%", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pageShareOffersItsContentInAChooser() throws Exception {
        WebPageActivity page = open(EVENT);
        call((JWebView) page.findViewById(R.id.webview), "share");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("线上活动", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text joins the page's description, its image URL and the page URL, one per
        // line.
        assertEquals("参与活动赢周边\nhttp://img.anime-site.example/special/105.png\n" + EVENT,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageSaveImageCopiesTheImageIntoTheAppFolder() throws Exception {
        // Saving needs mounted external storage, which the test sets before the page opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebPageActivity page = open(EVENT);
        call((JWebView) page.findViewById(R.id.webview), "saveImage");
        File saved = new File(folder(), "wallpaper1.png");
        // The image is saved off the main thread, so the test polls until the file appears.
        waitFor("the saved image", saved::exists);
        assertEquals(app.getString(R.string.img_save_to, saved.getPath()), ShadowToast.getTextOfLatestToast());
        // The saved file must hold exactly the bytes the image URL serves.
        assertArrayEquals(bytes("http://img.anime-site.example/wallpaper/1.png"), Files.readAllBytes(saved.toPath()));
    }

    /** No SD card, a name leaving the folder, an image that doesn't load: each is refused with its toast. */
    @Test
    public void saveImageRefusesWhatItCannotSave() {
        // The storage state is not set to mounted here, so the first save meets no SD card.
        JsDispatcher bridge = bridge((JWebView) open(EVENT).findViewById(R.id.webview));
        String image = "src=http://img.anime-site.example/wallpaper/2.png&name=";
        bridge.saveImage(image + "2.png");
        waitFor("no SD card toast", () -> app.getString(R.string.sdcard_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A name with ".." components is refused with the save-failed toast, and nothing is
        // written outside the folder.
        bridge.saveImage(image + "../../2.png");
        waitFor("save failed toast", () -> app.getString(R.string.save_img_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder(), "../../2.png").exists());
        // An image URL that cannot be loaded ends with the `loading_img` toast.
        bridge.saveImage("src=http://img.anime-site.example/none.gif&name=none.gif");
        waitFor("load failed toast", () -> app.getString(R.string.loading_img).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drawerAboutOpensTheAboutScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.about).performClick();
        // `next` yields the intent the drawer started, and that intent is used to build the about
        // screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(home, AboutActivity.class)).setup().get();
        assertEquals("关于我们", title(about));
        String shown = ((TextView) ((ViewGroup) about.findViewById(com.meldarex.android.common.R.id.screen_content)).getChildAt(0)).getText().toString();
        // The first child of the screen content must show both the app name and the build's
        // version name.
        assertTrue(shown, shown.contains(app.getString(R.string.app_name)) && shown.contains(BuildConfig.VERSION_NAME));
        // A screen that keeps the top bar's default: its left button goes back.
        about.getTopBar().getLeftView().performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void videoJsTestButtonPlaysTheStreamInTheVideoView() {
        // The button plays a fixed stream, and the shadow then reports the START state.
        VideoJSTest screen = Robolectric.buildActivity(VideoJSTest.class).setup().get();
        screen.findViewById(R.id.test_layout_btn).performClick();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.test_layout_videoview));
        assertEquals("http://hot.vrs.sohu.com/ipad1006937_4626098122158_4217258.m3u8?plat=h5", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** The web page JumpDispatcher starts for jt 3 and the URL, from the application as a push or a server item would. */
    private WebPageActivity open(String url) {
        // Started from the application context, so the intent is recorded on the application's
        // shadow rather than on an activity's.
        JumpDispatcher.startActivity(app, 3, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    private static JsDispatcher bridge(JWebView web) {
        // The bridge object the screen registered under the name `_jclient`.
        return (JsDispatcher) shadowOf(web).getJavascriptInterface("_jclient");
    }

    /** Runs the page's own _jclient call of the action (the argument its link passes) and lets the app handle it. */
    private static Object call(JWebView web, String action) throws Exception {
        // Matches `_jclient.action()` or `_jclient.action('arg')`. For `_jclient.copy('x')`, group
        // 1 is "'x'" and group 2 is "x". For `_jclient.getJParam()`, group 1 is null, so the
        // method without parameters is chosen. An argument that contains a quote does not match.
        Matcher m = Pattern.compile("_jclient\\." + action + "\\(('([^']*)')?\\)").matcher(html(web.getUrl()));
        assertTrue("the page calls " + action, m.find());
        Object result = m.group(1) == null ? JsDispatcher.class.getMethod(action).invoke(bridge(web))
                : JsDispatcher.class.getMethod(action, String.class).invoke(bridge(web), m.group(2));
        // Idled so the handlers the bridge posted run before the caller asserts.
        shadowOf(getMainLooper()).idle();
        return result;
    }

    private static String html(String url) throws Exception {
        // Pages are decoded as UTF-8, so non-ASCII text in them compares correctly.
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private File folder() {
        // Saved images go under external storage, in the app name folder, inside the
        // `img_save_folder` subfolder.
        return new File(Environment.getExternalStorageDirectory(),
                app.getString(R.string.app_name) + "/" + app.getString(R.string.img_save_folder));
    }

    private static String title(BaseActivity activity) {
        // Reads the title text view inside the top bar.
        return ((TextView) activity.getTopBar().findViewById(com.meldarex.android.common.R.id.title)).getText().toString();
    }

    /** WebPageActivity adds its close button last to the top bar. */
    private static View closeButton(BaseActivity activity) {
        ViewGroup bar = activity.getTopBar();
        // The close button is the top bar's last child.
        return bar.getChildAt(bar.getChildCount() - 1);
    }
}
