/*
 * Robolectric tests for episode playback and resume, topic tiles, the download queue and service,
 * the downloaded and downloading tabs, offline play from the local server, and the player's
 * favourite and network rules. `setUp` loads the site rules and waits for them, because the
 * page-to-stream step depends on them. Screens are opened through `open`, which keeps every
 * controller in `screens` so that `tearDown` can pause, stop and destroy them. Destroying them is
 * what saves watch positions, which is why one test calls `tearDown` part-way through. Private
 * views are reached by reflection through `field`. Most work runs on background threads, so the
 * tests poll with `waitFor` or bounded sleep loops rather than only idling the looper.
 */
package com.lorbenix.animation.video;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbenix.animation.R;
import com.lorbenix.animation.adapter.FavDownloadBaseGridAdapter;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.BusProvider;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.datamanager.RecentWatchesManager;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.datamanager.ZhuiFanManager;
import com.lorbenix.animation.model.M3u8;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.service.DownloadService;
import com.lorbenix.animation.ui.activity.DownLoadActivity;
import com.lorbenix.animation.ui.activity.HomeActivity;
import com.lorbenix.animation.ui.activity.OfflineGridActivity;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;
import com.lorbenix.animation.ui.activity.VideoTopicsActivity;
import com.lorbenix.animation.util.LoadVideoConfigurations;
import com.lorbenix.animation.util.PatternMatcher;
import com.lorbenix.animation.video.download.DownloadManager;
import com.lorbenix.animation.video.download.DownloadNotification;
import com.lorbenix.animation.video.download.HttpDownloader;
import com.lorbenix.animation.video.download.M3U8Task;
import com.lorbenix.animation.video.download.SingleFileTask;
import com.lorbenix.animation.video.download.Task;
import com.lorbenix.animation.video.download.UrlM3U8Task;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.vov.vitamio.widget.VideoView;

import static android.os.Looper.getMainLooper;
import static com.lorbenix.animation.AppTestSupport.browse;
import static com.lorbenix.animation.AppTestSupport.next;
import static com.lorbenix.animation.AppTestSupport.server;
import static com.lorbenix.animation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video jobs: play an episode through the site rules, resume it, a topic's video tile, offline download and
 * offline play, and the player's favourite and network rules. Episodes play in the Vitamio stand-in, which reads the
 * playlist (3 segments of 10 s on the content server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoJobsTest {

    /**
     * The application Robolectric created for this test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller opened through `open`, in order. `tearDown` destroys them all, and a test
     * that removes an entry itself must destroy that one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs first, so the rules, pages, playlists and segments the tests read by URL are
        // answered.
        server();
        // Wi-Fi is the default state, because the player's network rules stop playback when there
        // is no connection.
        network(ConnectivityManager.TYPE_WIFI);
        LoadVideoConfigurations.loadFromServer();
        // The rules arrive asynchronously, so the test waits until the map holds entries.
        waitFor("site rules", () -> !LoadVideoConfigurations.getVideoConsMap().isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : screens) {
            // Pausing, stopping and destroying each screen makes it save its state, such as the
            // watched position.
            c.pause().stop().destroy();
        }
        screens.clear();
        // A rescan still reading the disk after the test would fix the next test's download dir to this one's.
        shadowOf(getMainLooper()).idle();
        // The field is null when no scan was started. Otherwise `get()` blocks until the scan has
        // finished.
        Object scan = field(App.mLocalVideoManager, "asyncTask");
        if (scan != null) ((AsyncTask<?, ?, ?>) scan).get();
    }

    /** type -1: no network. */
    private void network(int type) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A negative type leaves no active network, which is offline. Any other type is reported
        // as connected.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setup` takes the activity through create, start and resume before the test uses it.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The details screen as JumpDispatcher jt 7 opens it, with its episode list loaded. */
    private VideoDetailsActivity details(String tagid) {
        // Jump type 7 opens the details screen for a tag id.
        JumpDispatcher.startActivity(app, 7, tagid);
        VideoDetailsActivity a = open(VideoDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        AdapterView<?> grid = a.findViewById(R.id.videodetails_gridview);
        // The episode list loads asynchronously, so the test waits for at least one item.
        waitFor("episodes", () -> grid.getCount() > 0);
        return a;
    }

    private static void tap(AdapterView<?> list, int position) {
        // Builds the item's view from the adapter and clicks it with id 0. The view is never
        // attached to the list.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static VideoView player(Activity a) {
        return a.findViewById(R.id.videodetails_vitamio_videoview);
    }

    /** The hidden page browser of the details screen (its M3u8WebViewHelper's) or of the download service. */
    private static WebView browser(Object owner) throws Exception {
        // The details screen keeps its browser inside its `helper` field. The download service
        // holds the browser as `mM3u8WebView`, and any other owner as `webView`.
        Object o = owner instanceof VideoDetailsActivity ? field(owner, "helper") : owner;
        return (WebView) field(o, o instanceof DownloadService ? "mM3u8WebView" : "webView");
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks from the object's class up through its superclasses and returns the first field
        // with that name. It is made accessible so private fields can be read.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    /** Taps the episode, lets the site's page resolve through the rules and waits until it plays. */
    private VideoView play(VideoDetailsActivity a, int position) throws Exception {
        tap(a.findViewById(R.id.videodetails_gridview), position);
        // `browse` is the step that lets the hidden page resolve through the rules to a stream.
        browse(browser(a));
        waitFor("playing", player(a)::isPlaying);
        return player(a);
    }

    /**
     * Home's resume fetches the site rules; the tapped episode plays through them, goes fullscreen and
     * back; its position is saved on leaving and resumed 6 s earlier.
     */
    @Test
    public void tappedEpisodePlaysAndResumesSixSecondsEarlier() throws Exception {
        // Emptying the rules means the only way they return is through `HomeActivity`'s resume.
        LoadVideoConfigurations.getVideoConsMap().clear();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("site rules from Home", () -> !LoadVideoConfigurations.getVideoConsMap().isEmpty());
        VideoView player = play(details("11"), 1);
        // 30000 ms is three 10 s segments.
        assertEquals(30000, player.getDuration());
        // Advancing the looper clock by 20 s moves playback to 20000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Destroying the screens here is what saves the position. Position 1 of tag 11 is the
        // episode with tvid 11002.
        tearDown();
        assertEquals(20000, VideoInfoManager.findVideoByID(11002).getWatchedtime());
        assertEquals("观看到第2集", ZhuiFanManager.findLastVideo(11));
        assertEquals(11002, RecentWatchesManager.getVideosList().get(0).getTvid());

        VideoDetailsActivity a = details("11");
        // Playback resumes 6 s before the saved position: 20000 - 6000 = 14000.
        assertEquals(14000, play(a, 1).getCurrentPosition());
        View body = a.findViewById(R.id.videodetails_layout_bodycontainer);
        // The scale button requests landscape and hides the body below the player.
        a.findViewById(R.id.videodetails_iv_scale).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, body.getVisibility());
        a.onBackPressed(); // leaves fullscreen only
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, body.getVisibility());
        assertFalse(a.isFinishing());
    }

    /** A video tile of a topic opens the player with its video playing. */
    @Test
    public void videoTilePlaysItsVideo() throws Exception {
        // Jump type 6 opens a topic's screen for topic id 110.
        JumpDispatcher.startActivity(app, 6, "110");
        VideoTopicsActivity topics = open(VideoTopicsActivity.class, shadowOf(app).getNextStartedActivity());
        ListView list = (ListView) field(topics, "mListView");
        // The list has header views, so its adapter wraps the tiles' adapter.
        BaseAdapter tiles = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor("tiles", () -> tiles.getCount() > 0);
        // `item2` is the tile's clickable video view in the first row.
        tiles.getView(0, null, list).findViewById(R.id.item2).performClick();

        VideoDetailsActivity a = open(VideoDetailsActivity.class, next(topics, VideoDetailsActivity.class));
        WebView page = browser(a);
        // Opening the details screen loads the tile's episode page into the hidden browser.
        assertEquals("http://www.tudou.com/anime/14/2.html", shadowOf(page).getLastLoadedUrl());
        browse(page);
        waitFor("playing", player(a)::isPlaying);
    }

    /**
     * Two episodes queued from the offline grid, the waiting one paused; the service resolves the first,
     * which ends with playlist and segments on disk and shows in the downloaded tab; the paused one never starts.
     */
    @Test
    public void queuedDownloadCompletesAndAPausedWaitingOneStaysPaused() throws Exception {
        VideoDetailsActivity a = details("12");
        // The offline button opens the grid from which episodes are queued.
        a.findViewById(R.id.videodetails_layout_offline).performClick();
        Intent intent = next(a, OfflineGridActivity.class);
        // Destroying the details controller leaves the grid as the first entry of `screens`, which
        // the test later pauses and resumes.
        screens.remove(0).pause().stop().destroy();
        OfflineGridActivity offline = open(OfflineGridActivity.class, intent);
        AdapterView<?> grid = offline.findViewById(R.id.fav_download_gridview);
        tap(grid, 0);
        // Both taps queue a download. Only one task runs at a time, so the second waits.
        tap(grid, 1);
        FavDownloadBaseGridAdapter tiles = (FavDownloadBaseGridAdapter) grid.getAdapter();
        waitFor("queued tile", () -> tiles.getIconState(0) == GlobalConstants.IconState.DOWNLOADING);
        VideoEntity first = (VideoEntity) grid.getAdapter().getItem(0);
        String second = ((VideoEntity) grid.getAdapter().getItem(1)).getUrl();
        // The waiting episode is taken off the queue. Its null state after the first completes
        // shows it never began.
        App.mDownloadManager.removeTask(second);

        Intent[] start = new Intent[1];
        // The one-element array lets the lambda hand out the service intent. Robolectric records
        // `startService` but never runs the service, so the test builds the service itself from
        // that intent.
        waitFor("service start", () -> (start[0] = shadowOf(app).getNextStartedService()) != null);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start[0]).create()
                .startCommand(0, 1);
        // A download's directory is named by the decimal `hashCode` of the episode URL.
        File dir = new File(App.instance.getVideoDownloadDir(), "" + first.getUrl().hashCode());
        try {
            browse(browser(service.get()));
            waitFor("downloaded", () -> App.mLocalVideoManager.checkExisted(first.getTvid()));
            // Besides `info` and `m3u8`, each of the three segments is stored as n.j, counting
            // from 1.
            for (String name : new String[]{"info", "m3u8", "1.j", "2.j", "3.j"}) {
                assertTrue(name, new File(dir, name).isFile());
            }
            assertNull(DownloadManager.getInstance().getState(second));
        } finally {
            // The service is destroyed even if a wait fails, so it cannot outlive the test.
            service.destroy();
        }

        screens.get(0).pause().resume(); // back to the grid
        // Resuming the grid refreshes the tile to the completed state.
        waitFor("done tile", () -> tiles.getIconState(0) == GlobalConstants.IconState.DOWNLOAD_COMPLETED);
        // The top bar's right button opens the download manager.
        offline.getTopBar().getRightView().performClick();
        DownLoadActivity manager = open(DownLoadActivity.class, next(offline, DownLoadActivity.class));
        // r1 is the downloaded tab.
        manager.findViewById(R.id.r1).performClick();
        shadowOf(getMainLooper()).idle();
        // Both the fragment and its list are private fields, so they are read by reflection.
        ListView downloaded = (ListView) field(field(manager, "mDownloadedFragment"), "mListView");
        assertEquals(first.getTitle(), ((VideoEntity) downloaded.getAdapter().getItem(0)).getTitle());
        tap(downloaded, 0);
        // Tapping a downloaded row opens its series, tag 12.
        assertEquals(12, next(manager, VideoDetailsActivity.class).getIntExtra("tagid", -1));
        // delete: the files go and the rescan empties the tab
        downloaded.getAdapter().getView(0, null, downloaded).findViewById(R.id.delete).performClick();
        // Deleting removes the files, and the rescan that follows leaves the tab empty.
        waitFor("deleted", () -> downloaded.getAdapter().getCount() == 0);
        assertFalse(dir.exists());
    }

    /**
     * Downloading tab: two part-downloaded episodes show their progress; the row's action resumes one, pauses it
     * while its page is resolved and resumes it again, after which it completes with its progress shown and the
     * notification opening the manager; the other is swiped aside and deleted.
     */
    @Test
    public void downloadingTabResumesPausesAndDeletes() throws Exception {
        // Two part-downloaded episodes of tag 14: tvids 14001 and 14002, which are episodes 1 and
        // 2.
        File[] dirs = {partial(14001), partial(14002)};
        // The rescan finds both directories and lists them as downloading.
        App.mLocalVideoManager.reload();
        DownLoadActivity manager = open(DownLoadActivity.class, new Intent(app, DownLoadActivity.class));
        ListView list = (ListView) field(field(manager, "mDownloadingFragment"), "mListView");
        // The test waits until both rows are laid out, since `row` only searches visible children.
        waitFor("rows", () -> list.getChildCount() == 2);
        View first = row(list, "云端列车 第1话");
        ProgressBar progress = first.findViewById(R.id.progress);
        // One of three segments is on disk, so the progress is 1 * 100 / 3, shown as 33.
        assertEquals(33, progress.getProgress());
        TextView label = first.findViewById(R.id.action_text);
        // A part-downloaded row starts with the pause label.
        assertEquals(app.getString(R.string.pause), label.getText().toString());

        // The row's action resumes the download, which asks the service to resolve the page.
        first.findViewById(R.id.action).performClick();
        Intent[] start = new Intent[1];
        waitFor("resolving", () -> (start[0] = shadowOf(app).getNextStartedService()) != null);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start[0]).create()
                .startCommand(0, 1);
        try {
            waitFor("downloading label", () -> app.getString(R.string.downloading).equals(label.getText().toString()));
            first.findViewById(R.id.action).performClick();
            waitFor("paused label", () -> app.getString(R.string.pause).equals(label.getText().toString()));
            // The second resume sends a new start intent. It is delivered to the same service
            // instance with start id 2.
            first.findViewById(R.id.action).performClick();
            waitFor("resolving again", () -> (start[0] = shadowOf(app).getNextStartedService()) != null);
            service.get().onStartCommand(start[0], 0, 2);
            browse(browser(service.get()));
            shadowOf(getMainLooper()).idle();
            // the service's progress updates move the row's bar (the looper held, so the completion can't rebind the row)
            for (long end = System.currentTimeMillis() + 10000; progress.getProgress() < 100 && System.currentTimeMillis() < end; Thread.sleep(10)) {
                for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                    service.get().onStartCommand(i, 0, 3);
                }
            }
            assertEquals(100, progress.getProgress());
            waitFor("downloaded", () -> App.mLocalVideoManager.checkExisted(14001));
            // Segment 1 still holds the text `stored` wrote into it, which shows it was not
            // downloaded again.
            assertEquals("segment 1 kept, not fetched again", "1.j", read(new File(dirs[0], "1.j")));
            Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
            // The download's notification opens the download manager.
            assertEquals(DownLoadActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            service.destroy();
        }

        waitFor("one row", () -> list.getChildCount() == 1);
        View second = row(list, "云端列车 第2话");
        long t = SystemClock.uptimeMillis();
        // A leftward swipe on the second row, all at y 20: down at x 400, moves to 300 and 100, up
        // at 100.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            second.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 20, 0));
        }
        // The swipe shifts the row's second child left, which uncovers the delete button.
        assertTrue(second.findViewById(R.id.delete).isShown() && ((ViewGroup) second).getChildAt(1).getTranslationX() < 0);
        second.findViewById(R.id.delete).performClick();
        waitFor("deleted", () -> list.getChildCount() == 0);
        assertFalse(dirs[1].exists());
    }

    /** An episode of tag 14 with its info, a playlist of 3 segments on the content server and only segment 1 on disk. */
    private File partial(int tvid) throws Exception {
        // The segment folder follows the episode number: 14001 % 10 = 1, giving `.../14/1/`. The
        // playlist has three 10 s segments, and only 1.j is stored, which gives the 33 % above.
        String base = "http://www.tudou.com/anime/14/" + tvid % 10 + "/";
        return stored(tvid, "#EXTM3U\n#EXTINF:10.0,\n" + base + "0.ts\n#EXTINF:10.0,\n" + base + "1.ts\n#EXTINF:10.0,\n"
                + base + "2.ts\n#EXT-X-ENDLIST\n", "1.j");
    }

    /** An episode's download dir as a download leaves it: its info, the playlist (if any) and the named files, each holding its name. */
    private File stored(int tvid, String playlist, String... files) throws Exception {
        VideoEntity episode = new VideoEntity();
        episode.setUrl("http://www.tudou.com/anime/14/" + tvid % 10 + ".html");
        episode.setTvid(tvid);
        episode.setTitle("云端列车 第" + tvid % 10 + "话");
        // The same directory naming as the download queue uses, so the scan sees it as one of its
        // own downloads.
        File dir = new File(App.instance.getVideoDownloadDir(), "" + episode.getUrl().hashCode());
        // `mkdirs` must create the directory, so a tvid whose directory already exists fails here.
        assertTrue(dir.mkdirs());
        write(new File(dir, "info"), new Gson().toJson(episode));
        if (playlist != null) {
            write(new File(dir, "m3u8"), playlist);
        }
        for (String name : files) {
            // Each file holds its own name, so a later read can tell whether it was written again.
            write(new File(dir, name), name);
        }
        return dir;
    }

    private static View row(ListView list, String title) {
        // Only the rows that are currently laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A downloaded episode plays its local playlist from 127.0.0.1:44444; its page is not loaded. */
    @Test
    public void downloadedEpisodePlaysFromTheLocalServer() throws Exception {
        VideoEntity episode = new VideoEntity();
        episode.setUrl("http://m.letv.com/anime/12/3.html");
        // Tvid 12003 is the third episode of tag 12, the one tapped at position 2 below.
        episode.setTvid(12003);
        episode.setTitle("竹林剑客 第3话");
        File dir = new File(App.instance.getVideoDownloadDir(), "" + episode.getUrl().hashCode());
        assertTrue(dir.mkdirs());
        write(new File(dir, "info"), new Gson().toJson(episode));
        // as downloaded: the site's playlist text, here two segments of 4 s, and each segment as n.j
        write(new File(dir, "m3u8"), "#EXTM3U\n#EXTINF:4.0,\nhttp://m.letv.com/anime/12/3/0.ts\n"
                + "#EXTINF:4.0,\nhttp://m.letv.com/anime/12/3/1.ts\n#EXT-X-ENDLIST\n");
        write(new File(dir, "1.j"), "ts");
        write(new File(dir, "2.j"), "ts");
        // The rescan must list the episode as downloaded before the details screen opens.
        App.mLocalVideoManager.reload();
        waitFor("scan", () -> App.mLocalVideoManager.checkExisted(12003));

        VideoDetailsActivity a = details("12");
        tap(a.findViewById(R.id.videodetails_gridview), 2);
        waitFor("playing", player(a)::isPlaying);
        // 8000 ms is the two 4 s segments of the stored playlist.
        assertEquals(8000, player(a).getDuration());
        // A downloaded episode plays straight from disk, so the hidden browser never loads a page.
        assertNull(shadowOf(browser(a)).getLastLoadedUrl());
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** From the details top bar the app is offered to share. The player's favourite button stores the episode. */
    @Test
    public void detailsShareAndPlayerFavouriteSurvivesAReload() throws Exception {
        VideoDetailsActivity a = details("13");
        // The top bar's right button offers the app in a share chooser.
        a.getTopBar().getRightView().performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.app_name), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        // Episode position 0 of tag 13 is tvid 13001, which the favourite button then stores.
        tap(a.findViewById(R.id.videodetails_gridview), 0);
        a.findViewById(R.id.smc_fav).performClick();
        FavoritesManager.resetVideoList();
        // Emptying the in-memory list and loading it again from the database shows the favourite
        // was stored.
        FavoritesManager.loadFromDB();
        assertTrue(FavoritesManager.checkExisted(13001));
    }

    /** Losing the network saves the position and stops the player behind the error panel; wifi back plays again. */
    @Test
    public void networkLossStopsAndSavesWifiBackPlaysAgain() throws Exception {
        VideoDetailsActivity a = details("11");
        // Position 2 of tag 11 is tvid 11003.
        VideoView player = play(a, 2);
        // After 9 s of playback the position is 9000 ms, which the network loss must save.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        network(-1);
        // The screen reacts to the connectivity broadcast, not to the changed network state alone.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_details_container_error).getVisibility());
        assertEquals(9000, VideoInfoManager.findVideoByID(11003).getWatchedtime());

        network(ConnectivityManager.TYPE_WIFI);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.video_details_container_error).getVisibility());
        // Once the network is back, the page is resolved again before playback restarts.
        browse(browser(a));
        waitFor("playing again", player::isPlaying);
    }

    /**
     * A stored episode (favourites, recent watches) opens its series' episodes and plays. A stream the player cannot
     * read then shows the error panel instead of resolving the page again and again.
     */
    @Test
    public void aStoredEpisodeLoadsItsSeriesAndAStreamThatFailsShowsTheErrorPanel() throws Exception {
        VideoDetailsActivity a = details("12");
        VideoEntity episode = (VideoEntity) a.<AdapterView<?>>findViewById(R.id.videodetails_gridview).getItemAtPosition(1);
        // Opens the details screen from a stored entity rather than from a tag id. The new screen
        // must still load the whole series of three episodes.
        VideoDetailsActivity.showVideoDetails(a, episode, false);
        VideoDetailsActivity b = open(VideoDetailsActivity.class, next(a, VideoDetailsActivity.class));
        AdapterView<?> grid = b.findViewById(R.id.videodetails_gridview);
        waitFor("episodes", () -> grid.getCount() == 3);
        browse(browser(b));
        waitFor("playing", player(b)::isPlaying);

        // A playlist the server does not serve makes the player fail. The screen must end on the
        // error panel rather than resolving the page again.
        b.playVideo("http://m.letv.com/anime/12/9.m3u8", episode);
        waitFor("the error panel", () -> b.findViewById(R.id.video_details_container_error).getVisibility() == View.VISIBLE);
    }

    /** A special opens as a list with its description; the tabs swap grid and list; tapping the playing row only says so. */
    @Test
    public void specialListTabsAndTheEpisodeAlreadyPlaying() throws Exception {
        // Jump type 8 opens special 104, shown as a list with its description.
        JumpDispatcher.startActivity(app, 8, "104");
        VideoDetailsActivity a = open(VideoDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        ListView list = a.findViewById(R.id.videodetails_listview);
        waitFor("rows", () -> list.getCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("三话看完剑客传说", ((TextView) a.findViewById(R.id.video_details_tv_desc)).getText().toString());

        // The episode tab hides the list and shows the grid.
        a.findViewById(R.id.videodetails_layout_orderbyepisode).performClick();
        assertEquals(View.GONE, list.getVisibility());
        AdapterView<?> grid = a.findViewById(R.id.videodetails_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        tap(grid, 1);
        WebView page = browser(a);
        // The URL that the tap on episode 1 loaded, kept to show that the second tap loads nothing
        // new.
        String loaded = shadowOf(page).getLastLoadedUrl();
        a.findViewById(R.id.videodetails_layout_orderbydetails).performClick();
        tap(list, 1);
        // Tapping the episode already playing only shows this toast, with its leading space.
        assertEquals(" 正在播放", ShadowToast.getTextOfLatestToast());
        assertEquals(loaded, shadowOf(page).getLastLoadedUrl());
    }

    /**
     * The site rules take the stream from a page's video or source tag (entities decoded; the source on its own line; a
     * poster before src skipped), and nothing from a page without one.
     */
    @Test
    public void pageRulesFindTheStreamOnly() {
        List<String> played = new ArrayList<>();
        // The delegate records every stream URL the rules find, in order.
        PatternMatcher.setDelegate(new PatternMatcher.PlayVideoInterface() {
            public void playVideo(String url, VideoEntity videoEntity) {
                played.add(url);
            }

            public void onError(String urlStr, VideoEntity videoEntity) {
            }
        });
        // `&amp;` in the attribute is decoded to &.
        PatternMatcher.analyseM3U8("<html><body><video id=\"v\" controls src=\"http://m.letv.com/a.m3u8?k=1&amp;t=2\"></video></body></html>", null);
        PatternMatcher.analyseM3U8("<html><video class=\"p\"><source src=\"http://m.letv.com/b.m3u8\" type=\"application/x-mpegURL\"></video></html>", null);
        // Yields nothing: the video's src is an mp4, and the image's src merely contains ".m3u8".
        PatternMatcher.analyseM3U8("<html><video id=\"v\" src=\"http://m.letv.com/c.mp4\"></video><img src=\"http://m.letv.com/d.m3u8.png\"></html>", null);
        PatternMatcher.analyseM3U8("<html><video controls>\n  <source src=\"http://m.letv.com/e.m3u8\"></video></html>", null);
        PatternMatcher.analyseM3U8("<html><video poster=\"http://m.letv.com/f.jpg\" src=\"http://m.letv.com/g.m3u8\"></video></html>", null);
        // Four of the five pages yield a stream. The third yields none.
        assertEquals(Arrays.asList("http://m.letv.com/a.m3u8?k=1&t=2", "http://m.letv.com/b.m3u8", "http://m.letv.com/e.m3u8",
                "http://m.letv.com/g.m3u8"), played);
    }

    /**
     * The scan sorts the download dirs: all segments there is downloaded (played from the local server); a missing or
     * half-written segment, or no playlist yet (queued), is downloading. The local server rewrites the playlist to its own
     * segment URLs (a tag between EXTINF and its URI kept), serves the segments and nothing else.
     */
    @Test
    public void scanSortsDownloadsAndTheLocalServerServesThem() throws Exception {
        // A tag between EXTINF and its URI, which the local server must keep in place.
        String date = "#EXT-X-PROGRAM-DATE-TIME:2015-06-01T12:00:00Z\n";
        String playlist = "#EXTM3U\n#EXTINF:4.0,\nhttp://a.example/0.ts\n#EXT-X-DISCONTINUITY\n#EXTINF:4.0,\n" + date + "http://a.example/1.ts\n#EXT-X-ENDLIST\n";
        // Three directories: 14001 has both segments, so it counts as downloaded. 14002 has a
        // half-written ".temp" second segment, so it stays downloading at 50 %. 14003 has no
        // playlist yet (queued), so it is downloading at 0 %.
        String done = "/" + stored(14001, playlist, "1.j", "2.j").getName();
        stored(14002, playlist, "1.j", "2.j.temp");
        stored(14003, null);
        App.mLocalVideoManager.reload();
        waitFor("scan", () -> App.mLocalVideoManager.checkExisted(14001));
        List<VideoEntity> downloaded = App.mLocalVideoManager.getDownloadedEntity();
        assertEquals(1, downloaded.size());
        Map<Integer, Integer> downloading = new HashMap<>();
        for (VideoEntity v : App.mLocalVideoManager.getDownloadingEntity()) {
            downloading.put(v.getTvid(), (int) v.getProgress());
        }
        assertEquals(Map.of(14002, 50, 14003, 0), downloading);
        // The local server's address, followed by the directory's name.
        String local = "http://127.0.0.1:44444" + done;
        // A downloaded entity's playlist URL points at the local server.
        assertEquals(local + "/m3u8", downloaded.get(0).getM3u8());

        // The server runs only inside the try block and is always stopped.
        VideoServer server = new VideoServer();
        server.start();
        try {
            // Each segment URI becomes the server's n.j for that directory, counting from 1. The
            // DISCONTINUITY and date tags stay where they were.
            assertEquals("#EXTM3U\n#EXTINF:4.0,\n" + local + "/1.j\n#EXT-X-DISCONTINUITY\n#EXTINF:4.0,\n" + date + local + "/2.j\n#EXT-X-ENDLIST\n",
                    get(local + "/m3u8"));
            assertEquals("2.j", get(local + "/2.j"));
            // Files other than the playlist and the segments are answered with 404.
            assertEquals("404", get(local + "/info"));
        } finally {
            server.stop();
        }
    }

    /** A segment the site doesn't serve stops the download as paused, the segments before it kept, and frees the queue. */
    @Test
    public void aSegmentNotServedPausesTheDownloadAndFreesTheQueue() throws Exception {
        String base = "http://www.tudou.com/anime/14/1/";
        // The first segment (0.ts) is served and the second (9.ts) is not.
        M3U8Task task = new M3U8Task(M3u8.readFrom("#EXTM3U\n#EXTINF:10.0,\n" + base + "0.ts\n#EXTINF:10.0,\n" + base + "9.ts\n"));
        task.setName("failing");
        App.mDownloadManager.addTask(task);
        waitFor("paused", () -> task.getState() == Task.STATE.PAUSE);
        // The segment fetched before the failure is kept, as 1.j.
        assertTrue(new File(App.instance.getVideoDownloadDir(), "failing/1.j").isFile());

        VideoEntity next = new VideoEntity();
        next.setUrl("http://www.tudou.com/anime/14/2.html");
        App.mDownloadManager.addTask(new UrlM3U8Task(next));
        // The next queued task reaching PREVIOUS_DOWNLOADING shows the paused task freed the
        // queue.
        waitFor("next one started", () -> App.mDownloadManager.getState(next.getUrl()) == Task.STATE.PREVIOUS_DOWNLOADING);
        // Removed so the task does not outlive the test.
        App.mDownloadManager.removeTask(next.getUrl());
    }

    /**
     * A finished download's COMPLETE notice names it, not the queued one started after it; that one's playlist, not
     * served, pauses it and frees the queue.
     */
    @Test
    public void completeNoticeNamesTheFinishedTaskAndAMissingPlaylistPauses() throws Exception {
        VideoEntity first = new VideoEntity(), second = new VideoEntity();
        first.setUrl("http://www.tudou.com/anime/14/1.html");
        second.setUrl("http://www.tudou.com/anime/14/2.html");
        UrlM3U8Task done = new UrlM3U8Task(first), queued = new UrlM3U8Task(second);
        List<Object> completed = new ArrayList<>();
        // Collects the content of every COMPLETE notice posted on the bus.
        Object listener = new Object() {
            @Subscribe
            public void on(DownloadNotification n) {
                if (n.getAction() == DownloadNotification.ACTION.COMPLETE) completed.add(n.getContent());
            }
        };
        // Unregistered in the finally block, so notices from later tests never reach this
        // listener.
        BusProvider.getInstance().register(listener);
        try {
            App.mDownloadManager.addTask(done);
            App.mDownloadManager.addTask(queued);
            // Resolving the first episode lets it download and complete, which starts the queued
            // one.
            resolve(first, "http://www.tudou.com/anime/14/1.m3u8");
            for (long end = System.currentTimeMillis() + 10000; queued.getState() != Task.STATE.PREVIOUS_DOWNLOADING
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(10); // the main looper held, so the notice is read once the queued one has started
            }
            waitFor("complete notice", () -> !completed.isEmpty());
            // The notice carries the finished task object, not the one queued after it.
            assertEquals(Arrays.asList(done), completed);
            // A playlist the server does not serve pauses the second task.
            resolve(second, "http://www.tudou.com/anime/14/9.m3u8");
            waitFor("paused", () -> App.mDownloadManager.getState(second.getUrl()) == Task.STATE.PAUSE);
        } finally {
            BusProvider.getInstance().unregister(listener);
        }
    }

    /** Waits for the service to be asked for the episode's stream, then answers as it does, with the given playlist. */
    private void resolve(VideoEntity episode, String m3u8) {
        // Each poll takes the next started service intent. Intents that do not ask for this
        // episode's stream are consumed and discarded.
        waitFor("asked for " + episode.getUrl(), () -> {
            Intent i = shadowOf(app).getNextStartedService();
            return i != null && i.getSerializableExtra("action") == DownloadNotification.ACTION.OBTAINM3U8URL
                    && episode.getUrl().equals(((VideoEntity) i.getParcelableExtra("content")).getUrl());
        });
        // Answers the way the service does: it sets the stream on the episode and posts
        // M8U8COMPLETE on the bus.
        episode.setM3u8(m3u8);
        DownloadNotification resolved = new DownloadNotification();
        resolved.setAction(DownloadNotification.ACTION.M8U8COMPLETE);
        resolved.setContent(episode);
        BusProvider.getInstance().post(resolved);
    }

    /** The downloader closes the file it wrote; a status other than 200 fails it with an IOException, no file made. */
    @Test
    public void downloaderClosesItsFileAndFailsOnAnErrorStatus() throws Exception {
        SingleFileTask task = new SingleFileTask();
        task.setUrl("http://www.tudou.com/anime/14/1/0.ts");
        task.setFileName("direct/0.j");
        // A direct download of a served segment into `direct/0.j`.
        new HttpDownloader().download(task);
        assertEquals(Task.STATE.COMPLETE, task.getState());
        String written = new File(task.getDownloadDir(), "direct/0.j").getCanonicalPath();
        // `/proc/self/fd` lists the process's open descriptors. Each resolves to the file it has
        // open, and none may resolve to the written file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse("still open", written.equals(fd.getCanonicalPath()));
        }
        // 9.ts is not served. The download must throw and leave no file behind.
        task.setUrl("http://www.tudou.com/anime/14/1/9.ts");
        task.setFileName("direct/9.j");
        try {
            new HttpDownloader().download(task);
            fail("no IOException");
        } catch (IOException expected) {
            assertFalse(new File(task.getDownloadDir(), "direct/9.j").exists());
        }
    }

    /** The body of a GET, or its status when not 200. */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A status other than 200 is returned as its number, so a 404 gives "404".
        return c.getResponseCode() == HttpURLConnection.HTTP_OK ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "" + c.getResponseCode();
    }

    private static String read(File file) throws Exception {
        // Files are read as UTF-8, the same encoding `write` uses.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
