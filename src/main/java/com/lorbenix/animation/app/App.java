/*
 * Sets up process-wide state when the application starts and exposes it through static fields and
 * instance helpers. onCreate first publishes the instance, which the database services read
 * through App.instance. It then loads the stored WAP login into defaultParams and builds the
 * shared LorbenixRequest around that map, configures the image loader's disk cache and gets the
 * download managers. Next it fills the in-memory managers from their databases and registers the
 * web-page action handlers with JsDispatcher. The other methods read and write two
 * SharedPreferences files, one for first-run and history flags and one for the login, and classify
 * the active network.
 */
package com.lorbenix.animation.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lorbenix.animation.R;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.datamanager.NotificationsManager;
import com.lorbenix.animation.datamanager.RecentWatchesManager;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.datamanager.ZhuiFanManager;
import com.lorbenix.animation.video.LocalVideoManager;
import com.lorbenix.animation.video.download.DownloadManager;
import com.lorbenix.animation.webview.DownLoad;
import com.lorbenix.animation.webview.Jump;
import com.lorbenix.animation.webview.SaveImage;
import com.lorbenix.animation.webview.ShareAction;
import com.lorbenix.animation.webview.LoginHandler;
import com.meldarex.android.common.http.LorbenixRequest;
import com.meldarex.android.common.webview.CopyHandler;
import com.meldarex.android.common.webview.DownloadHandler;
import com.meldarex.android.common.webview.JsDispatcher;
import com.meldarex.android.common.webview.JumpHandler;
import com.meldarex.android.common.webview.SaveImageHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the shared request queue, image loader and download managers, the
 * stored first-run and history flags, and starts what the screens expect to be loaded.
 */
public class App extends Application {

    /**
     * Set at the start of onCreate, before any manager loads, because the DB services open their
     * databases with App.instance as the context; it stays null until onCreate runs.
     */
    public static App instance;
    /**
     * Built once in onCreate with defaultParams as its default-parameter map.
     */
    public static LorbenixRequest request;
    public static ImageLoader imageLoader;
    public static DownloadManager mDownloadManager;
    public static LocalVideoManager mLocalVideoManager;

    /**
     * Made from the main looper when the class loads, so it needs no Activity and post can be
     * called from any thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final String PREFS = "app";
    private static final String KEY_FIRST = "first";
    private static final String KEY_LAST_HISTORY_ID = "last_history_id";
    /**
     * A separate preferences file that holds only the login pairs, so putWapLogin can clear it
     * whole without touching the flags kept in PREFS.
     */
    private static final String PREFS_WAP_LOGIN = "wap_login";

    /**
     * The stored WAP login: sent with requests that ask for default params, and given to trusted
     * pages.
     */
    private final Map<String, String> defaultParams = new HashMap<String, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every stored value is turned into text with String.valueOf. putWapLogin writes only
        // strings, so values come back unchanged. An empty file leaves defaultParams empty.
        for (Map.Entry<String, ?> e : getSharedPreferences(PREFS_WAP_LOGIN, Context.MODE_PRIVATE).getAll().entrySet()) {
            defaultParams.put(e.getKey(), String.valueOf(e.getValue()));
        }
        // The request object receives this same map instance, which putWapLogin later refills in
        // place.
        request = new LorbenixRequest(this, defaultParams);

        // The disk cache keeps UIL's default file names, which SaveImage looks up.
        imageLoader = ImageLoader.getInstance();
        // Images are cached under the app's private cache directory with no size limit, at
        // <cacheDir>/images.
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(getImageCachePath())))
                .build());

        mDownloadManager = DownloadManager.getInstance();
        mLocalVideoManager = LocalVideoManager.getInstance(this);

        // These loads run during Application.onCreate, before any activity is created, so screens
        // find the managers already filled.
        FavoritesManager.loadFromDB();
        RecentWatchesManager.loadFromDB();
        ZhuiFanManager.loadFromDB();
        VideoInfoManager.loadFromDB();
        // Fills NotificationsManager's status map from the NOTIFICATIONS database, so stored read
        // marks are present before setNotifications adds flags for new msgids.
        NotificationsManager.loadNotificationsStatusFromDB();

        // Each registration gives JsDispatcher a handler for one kind of action a web page can
        // request. The common handlers are given the app's own Jump, DownLoad and SaveImage
        // objects.
        JsDispatcher.registerJsActionHandler(new JumpHandler(new Jump()));
        JsDispatcher.registerJsActionHandler(new DownloadHandler(new DownLoad()));
        JsDispatcher.registerJsActionHandler(new SaveImageHandler(new SaveImage()));
        JsDispatcher.registerJsActionHandler(new ShareAction());
        JsDispatcher.registerJsActionHandler(new LoginHandler());
        JsDispatcher.registerJsActionHandler(new CopyHandler());
    }

    /**
     * Runs r on the main thread.
     */
    public static void post(Runnable r) {
        handler.post(r);
    }

    public static String getSDCardPath() {
        // Returns the primary external storage path even when that storage is not mounted;
        // existSDCard reports the mount state.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean existSDCard() {
        // Only the fully mounted state counts, so read-only, removed or unmounted storage returns
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public File getVideoDownloadDir() {
        // For example, with external storage at /sdcard the result is /sdcard/<app_name>/video.
        // The directory is not created here.
        return new File(getSDCardPath() + File.separator + getString(R.string.app_name) + File.separator + "video");
    }

    public String getImageCachePath() {
        return new File(getCacheDir(), "images").getAbsolutePath();
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True until setFirst is called once, on the first run's disclaimer.
     */
    public boolean isFirst() {
        // A missing key reads as true, so a fresh install or cleared app data takes the first-run
        // path again.
        return getPrefs().getBoolean(KEY_FIRST, true);
    }

    public void setFirst() {
        // commit writes synchronously, and its boolean result is ignored.
        getPrefs().edit().putBoolean(KEY_FIRST, false).commit();
    }

    /**
     * The id of the last "history" popup shown, -1 when none was.
     */
    public int getLastHistoryId() {
        return getPrefs().getInt(KEY_LAST_HISTORY_ID, -1);
    }

    public void setLastHistoryId(int id) {
        getPrefs().edit().putInt(KEY_LAST_HISTORY_ID, id).commit();
    }

    /**
     * 0 no connection, 1 Wi-Fi, 2 mobile through a wap gateway, 3 other mobile.
     */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null info means there is no active network. A network that exists but is still
        // connecting also returns 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        String extra = info.getExtraInfo();
        // Compared in lower case, so an extra info such as "MYWAP" gives 2 while "internet" or a
        // null extra gives 3.
        if (extra != null && extra.toLowerCase().contains("wap")) {
            return 2;
        }
        return 3;
    }

    /**
     * Stores the login a web page reported, replacing the one before.
     */
    public void putWapLogin(Map<String, String> params) {
        // An editor applies clear() before its puts, so keys missing from params are removed when
        // commit runs.
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_WAP_LOGIN, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, String> e : params.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        // The map is cleared and refilled rather than replaced, so it stays the same object that
        // LorbenixRequest was given in onCreate.
        defaultParams.clear();
        defaultParams.putAll(params);
    }

    public Map<String, String> getDefaultParams() {
        // Returns the live map, not a copy, so a caller's changes alter defaultParams directly.
        return defaultParams;
    }
}
