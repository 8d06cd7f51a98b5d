package com.lorbenix.animation.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.datamanager.RecentWatchesManager;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.datamanager.ZhuiFanManager;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.service.DownloadService;
import com.lorbenix.animation.ui.activity.DownLoadActivity;
import com.lorbenix.animation.ui.activity.OfflineGridActivity;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;
import com.lorbenix.animation.ui.activity.VideoTopicsActivity;
import com.lorbenix.animation.util.LoadVideoConfigurations;
import com.lorbenix.animation.video.download.DownloadManager;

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
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The video jobs: play an episode through the site rules, resume it, a topic's video tile, offline download and
 * offline play, and the player's favourite and network rules. Episodes play in the Vitamio stand-in, which reads the
 * playlist (3 segments of 10 s on the content server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server();
        network(ConnectivityManager.TYPE_WIFI);
        LoadVideoConfigurations.loadFromServer();
        waitFor("site rules", () -> !LoadVideoConfigurations.getVideoConsMap().isEmpty());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        screens.clear();
    }

    /** type -1: no network. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The details screen as JumpDispatcher jt 7 opens it, with its episode list loaded. */
    private VideoDetailsActivity details(String tagid) {
        JumpDispatcher.startActivity(app, 7, tagid);
        VideoDetailsActivity a = open(VideoDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        AdapterView<?> grid = a.findViewById(R.id.videodetails_gridview);
        waitFor("episodes", () -> grid.getCount() > 0);
        return a;
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static VideoView player(Activity a) {
        return a.findViewById(R.id.videodetails_vitamio_videoview);
    }

    /** The hidden page browser of the details screen (its M3u8WebViewHelper's) or of the download service. */
    private static WebView browser(Object owner) throws Exception {
        Object o = owner instanceof VideoDetailsActivity ? field(owner, "helper") : owner;
        return (WebView) field(o, o instanceof DownloadService ? "mM3u8WebView" : "webView");
    }

    private static Object field(Object o, String name) throws Exception {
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
        browse(browser(a));
        waitFor("playing", player(a)::isPlaying);
        return player(a);
    }

    /** Jobs 12, 13, 15: the tapped episode plays, its position is saved on leaving and resumed 6 s earlier. */
    @Test
    public void tappedEpisodePlaysAndResumesSixSecondsEarlier() throws Exception {
        VideoView player = play(details("11"), 1);
        assertEquals(30000, player.getDuration());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        tearDown();
        assertEquals(20000, VideoInfoManager.findVideoByID(11002).getWatchedtime());
        assertEquals("观看到第2集", ZhuiFanManager.findLastVideo(11));
        assertEquals(11002, RecentWatchesManager.getVideosList().get(0).getTvid());

        assertEquals(14000, play(details("11"), 1).getCurrentPosition());
    }

    /** Job 9: a video tile of a topic opens the player with its video playing. */
    @Test
    public void videoTilePlaysItsVideo() throws Exception {
        JumpDispatcher.startActivity(app, 6, "110");
        VideoTopicsActivity topics = open(VideoTopicsActivity.class, shadowOf(app).getNextStartedActivity());
        ListView list = (ListView) field(topics, "mListView");
        BaseAdapter tiles = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor("tiles", () -> tiles.getCount() > 0);
        tiles.getView(0, null, list).findViewById(R.id.item2).performClick();

        VideoDetailsActivity a = open(VideoDetailsActivity.class, next(topics, VideoDetailsActivity.class));
        WebView page = browser(a);
        assertEquals("http://www.tudou.com/anime/14/2.html", shadowOf(page).getLastLoadedUrl());
        browse(page);
        waitFor("playing", player(a)::isPlaying);
    }

    /**
     * Jobs 16, 17: two episodes queued from the offline grid, the waiting one paused; the service resolves the first,
     * which ends with playlist and segments on disk and shows in the downloaded tab; the paused one never starts.
     */
    @Test
    public void queuedDownloadCompletesAndAPausedWaitingOneStaysPaused() throws Exception {
        VideoDetailsActivity a = details("12");
        a.findViewById(R.id.videodetails_layout_offline).performClick();
        Intent intent = next(a, OfflineGridActivity.class);
        screens.remove(0).pause().stop().destroy();
        OfflineGridActivity offline = open(OfflineGridActivity.class, intent);
        AdapterView<?> grid = offline.findViewById(R.id.fav_download_gridview);
        tap(grid, 0);
        tap(grid, 1);
        VideoEntity first = (VideoEntity) grid.getAdapter().getItem(0);
        String second = ((VideoEntity) grid.getAdapter().getItem(1)).getUrl();
        App.mDownloadManager.removeTask(second);

        Intent[] start = new Intent[1];
        waitFor("service start", () -> (start[0] = shadowOf(app).getNextStartedService()) != null);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start[0]).create()
                .startCommand(0, 1);
        File dir = new File(App.instance.getVideoDownloadDir(), "" + first.getUrl().hashCode());
        try {
            browse(browser(service.get()));
            waitFor("downloaded", () -> App.mLocalVideoManager.checkExisted(first.getTvid()));
            for (String name : new String[]{"info", "m3u8", "1.j", "2.j", "3.j"}) {
                assertTrue(name, new File(dir, name).isFile());
            }
            assertNull(DownloadManager.getInstance().getState(second));
        } finally {
            service.destroy();
        }

        offline.getTopBar().getRightView().performClick();
        DownLoadActivity manager = open(DownLoadActivity.class, next(offline, DownLoadActivity.class));
        manager.findViewById(R.id.r1).performClick();
        shadowOf(getMainLooper()).idle();
        ListView downloaded = (ListView) field(field(manager, "mDownloadedFragment"), "mListView");
        assertEquals(first.getTitle(), ((VideoEntity) downloaded.getAdapter().getItem(0)).getTitle());
        // delete: the files go and the rescan empties the tab
        downloaded.getAdapter().getView(0, null, downloaded).findViewById(R.id.delete).performClick();
        waitFor("deleted", () -> downloaded.getAdapter().getCount() == 0);
        assertFalse(dir.exists());
    }

    /** Job 18: a downloaded episode plays its local playlist from 127.0.0.1:44444; its page is not loaded. */
    @Test
    public void downloadedEpisodePlaysFromTheLocalServer() throws Exception {
        VideoEntity episode = new VideoEntity();
        episode.setUrl("http://m.letv.com/anime/12/3.html");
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
        App.mLocalVideoManager.relaod();
        waitFor("scan", () -> App.mLocalVideoManager.checkExisted(12003));

        VideoDetailsActivity a = details("12");
        tap(a.findViewById(R.id.videodetails_gridview), 2);
        waitFor("playing", player(a)::isPlaying);
        assertEquals(8000, player(a).getDuration());
        assertNull(shadowOf(browser(a)).getLastLoadedUrl());
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The player's favourite button stores the episode: it is there after the favourites are reloaded. */
    @Test
    public void favouriteFromThePlayerSurvivesAReload() throws Exception {
        VideoDetailsActivity a = details("13");
        tap(a.findViewById(R.id.videodetails_gridview), 0);
        a.findViewById(R.id.smc_fav).performClick();
        FavoritesManager.resetVideoList();
        FavoritesManager.loadFromDB();
        assertTrue(FavoritesManager.checkExisted(13001));
    }

    /** Losing the network saves the position and stops the player behind the error panel; wifi back plays again. */
    @Test
    public void networkLossStopsAndSavesWifiBackPlaysAgain() throws Exception {
        VideoDetailsActivity a = details("11");
        VideoView player = play(a, 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        network(-1);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_details_container_error).getVisibility());
        assertEquals(9000, VideoInfoManager.findVideoByID(11003).getWatchedtime());

        network(ConnectivityManager.TYPE_WIFI);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.video_details_container_error).getVisibility());
        browse(browser(a));
        waitFor("playing again", player::isPlaying);
    }

    /** A special opens as a list with its description; the tabs swap grid and list; tapping the playing row only says so. */
    @Test
    public void specialListTabsAndTheEpisodeAlreadyPlaying() throws Exception {
        JumpDispatcher.startActivity(app, 8, "104");
        VideoDetailsActivity a = open(VideoDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        ListView list = a.findViewById(R.id.videodetails_listview);
        waitFor("rows", () -> list.getCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("三话看完剑客传说", ((TextView) a.findViewById(R.id.video_details_tv_desc)).getText().toString());

        a.findViewById(R.id.videodetails_layout_orderbyepisode).performClick();
        assertEquals(View.GONE, list.getVisibility());
        AdapterView<?> grid = a.findViewById(R.id.videodetails_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        tap(grid, 1);
        WebView page = browser(a);
        String loaded = shadowOf(page).getLastLoadedUrl();
        a.findViewById(R.id.videodetails_layout_orderbydetails).performClick();
        tap(list, 1);
        assertEquals(" 正在播放", ShadowToast.getTextOfLatestToast());
        assertEquals(loaded, shadowOf(page).getLastLoadedUrl());
    }
}
