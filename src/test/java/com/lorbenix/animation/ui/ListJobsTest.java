/*
 * Runs the list screens end to end against the shared content server. Each test reaches a screen
 * through JumpDispatcher or a direct intent, builds it with Robolectric, waits for the network
 * answer while pumping the looper, then taps rows and buttons and reads the next started activity.
 * Stores are emptied before each test, and restart() empties them again and reruns App.onCreate,
 * so persistence checks see only what reached the databases. Every screen built through open() is
 * kept in a static list and torn down after the test. Pulls are real touch sequences, and errors
 * come from pointing the JVM's HTTP proxy at a closed port.
 */
package com.lorbenix.animation.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbenix.animation.R;
import com.lorbenix.animation.adapter.FavDownloadBaseGridAdapter;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.datamanager.RecentWatchesManager;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.datamanager.ZhuiFanManager;
import com.lorbenix.animation.db.FavVideosDBService;
import com.lorbenix.animation.db.NotificationsDBService;
import com.lorbenix.animation.db.RecentWatchVideosDBService;
import com.lorbenix.animation.db.VideoInfo;
import com.lorbenix.animation.db.VideoInfoService;
import com.lorbenix.animation.db.ZhuiFan;
import com.lorbenix.animation.db.ZhuiFanService;
import com.lorbenix.animation.db.Topic.TopicService;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.ui.activity.BaseActivity;
import com.lorbenix.animation.ui.activity.CollectActivity;
import com.lorbenix.animation.ui.activity.FavoriteGridActivity;
import com.lorbenix.animation.ui.activity.GulfActivity;
import com.lorbenix.animation.ui.activity.ImageTopicsActivity;
import com.lorbenix.animation.ui.activity.RecentWatchesActivity;
import com.lorbenix.animation.ui.activity.TextTopicsActivity;
import com.lorbenix.animation.ui.activity.TothemActivity;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;
import com.lorbenix.animation.ui.activity.VideoTopicsActivity;
import com.lorbenix.animation.ui.activity.WebPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pulltorefresh.library.PullToRefreshListView;

import static android.os.Looper.getMainLooper;
import static com.lorbenix.animation.AppTestSupport.closeService;
import static com.lorbenix.animation.AppTestSupport.next;
import static com.lorbenix.animation.AppTestSupport.server;
import static com.lorbenix.animation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Topic screens, specials list, series list, favourites and recent watches, against the content
 * server; then paging, edit mode, the recent cap and error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ListJobsTest {

	/**
	 * Title colour of a special already read; colours are compared with getCurrentTextColor by
	 * exact value.
	 */
	private static final int GREY = Color.parseColor("#bab3a8");
	/**
	 * Controllers of every screen open() built in the current test; static so tearDown can reach
	 * them, and cleared after each test.
	 */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Starts the server only on the first call in the JVM; later calls return the same one.
		server();
		// Static stores outlive a test: start each one empty, as a fresh install.
		closeStores();
	}

	private static void closeStores() throws Exception {
		// Memory first, then the DB services' statics, so nothing cached survives into the next
		// test.
		FavoritesManager.resetVideoList();
		RecentWatchesManager.resetVideoList();
		ZhuiFanManager.getMap().clear();
		VideoInfoManager.getList().clear();
		closeService(FavVideosDBService.class, RecentWatchVideosDBService.class, VideoInfoService.class,
				ZhuiFanService.class, TopicService.class, NotificationsDBService.class);
	}

	/** Screens opened by a test are closed after it: the details screens free the local video server's port. */
	@After
	public void tearDown() {
		for (ActivityController<?> c : screens) {
			// Walks each screen down from resumed so that its pause, stop and destroy handling
			// runs.
			c.pause().stop().destroy();
		}
		screens.clear();
	}

	/** A new process: memory and open databases gone, then the app starts again. */
	private static void restart() throws Exception {
		closeStores();
		// Calling onCreate again on the same App object plays the app's start in the new process.
		App.instance.onCreate();
	}

	private static Intent jump(int jt, String ji) {
		// The dispatcher starts from the application context, so the intent is read from the
		// application's shadow, not an activity's.
		JumpDispatcher.startActivity(RuntimeEnvironment.getApplication(), jt, ji);
		// Null when the code started nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the screen to resumed; the controller is kept for tearDown.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** Rows of the screen's adapter, without the list's headers and footers. */
	private static int rows(ListView list) {
		// For example, 2 headers, 10 rows and 1 footer give a count of 13 and 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view the list shows at position (headers included). */
	private static View row(ListView list, int position) {
		// A fresh view with no convertView shows the adapter's current data even before the list
		// lays it out; positions count headers, so low positions may be headers.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** One finger pulling the list down from its top, or up from its end. */
	private static void pull(PullToRefreshListView ptr, boolean up) {
		ListView list = ptr.getRefreshableView();
		// Moves the list to its last or first position, the end the pull starts from.
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(getMainLooper()).idle();
		if (!up) {
			// A full-height scroll overshoots, and the list stops at its top.
			list.scrollListBy(-list.getHeight()); // up to the pull label, which setSelection skips
			shadowOf(getMainLooper()).idle();
		}
		float x = ptr.getWidth() / 2f;
		// For a pull up the finger starts at 90% of the height and ends at 10%, the reverse for a
		// pull down: on a 1000 px view, 900 to 100.
		float y0 = ptr.getHeight() * (up ? 0.9f : 0.1f);
		float y1 = ptr.getHeight() * (up ? 0.1f : 0.9f);
		long t = SystemClock.uptimeMillis();
		// A short 30 px move in the pull direction comes before the long one.
		float[][] moves = { { MotionEvent.ACTION_DOWN, y0 }, { MotionEvent.ACTION_MOVE, y0 + (up ? -30 : 30) },
				{ MotionEvent.ACTION_MOVE, y1 }, { MotionEvent.ACTION_UP, y1 } };
		for (float[] m : moves) {
			// Every event shares the down time t and is stamped with the current uptime, with no
			// meta state.
			MotionEvent ev = MotionEvent.obtain(t, SystemClock.uptimeMillis(), (int) m[0], x, m[1], 0);
			ptr.dispatchTouchEvent(ev);
			ev.recycle();
		}
	}

	private static VideoEntity video(int tvid, String title) {
		VideoEntity v = new VideoEntity();
		v.setTvid(tvid);
		// tvid encodes tag and episode: 12001 gives tag 12, episode 1.
		v.setTagID(tvid / 1000);
		v.setTvnumber(tvid % 1000);
		v.setTitle(title);
		return v;
	}

	/** What the player records when an episode plays: watched position and recent watch. */
	private static void watch(VideoEntity v, long position) {
		VideoInfo info = new VideoInfo();
		info.setTvid(v.getTvid());
		info.setWatchedtime(position);
		VideoInfoManager.addVideoInfo(info);
		// The info row is saved at once, so the position survives restart().
		VideoInfoManager.saveToDB(info);
		RecentWatchesManager.addWatchedVideo(v);
	}

	/** The hidden WebView the details screen resolves episode pages in. */
	private static WebView resolver(Activity details) {
		ViewGroup content = (ViewGroup) details.findViewById(android.R.id.content);
		// Only the content view's direct children are searched.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof WebView) {
				return (WebView) content.getChildAt(i);
			}
		}
		throw new AssertionError("no resolver WebView");
	}

	private static void wifi() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Reports an active, connected Wi-Fi network to anything that asks ConnectivityManager.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	// ---- the jobs ----

	@Test
	@SuppressWarnings("unchecked")
	public void topicScreensShowHeaderAndRowsOpenPagesAndShare() {
		// Jump codes 4, 5 and 6 open these screens in this order, which jump(4 + i, ...) relies
		// on.
		Class<? extends BaseActivity>[] screens = new Class[] { TextTopicsActivity.class, ImageTopicsActivity.class, VideoTopicsActivity.class };
		String[] ids = { "102", "103", "101" };
		String[] heads = { "本周热议", "美图精选", "星海小队名场面" };
		for (int i = 0; i < 3; i++) {
			BaseActivity screen = open(screens[i], jump(4 + i, ids[i]));
			ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
			// Waits for the first network answer; the topic's heading is then read at position 1.
			waitFor(heads[i], () -> rows(list) > 0);
			assertEquals(heads[i], text(row(list, 1), R.id.title));
			assertEquals(2, rows(list)); // video tiles: 3 episodes, two per row
			if (i == 2) {
				// Position 3 is the second row of tiles; its second slot is GONE.
				assertEquals(View.GONE, row(list, 3).findViewById(R.id.item2).getVisibility());
				continue;
			}
			// Position 3 on the text and image screens opens a page whose URL is checked by its
			// end.
			list.performItemClick(null, 3, 0);
			Intent page = next(screen, WebPageActivity.class);
			assertTrue(page.getStringExtra("ji").endsWith(i == 0 ? "/page/hot2.html" : "/page/img2.html"));
			// Pages open with jump code 3, which is WebPageActivity's code in
			// eachJumpCodeOpensItsScreen.
			assertEquals(3, page.getIntExtra("jt", 0));

			// The right top-bar button shares: a chooser that wraps a send intent whose subject is
			// the heading.
			screen.getTopBar().getRightView().performClick();
			Intent share = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(heads[i], send.getStringExtra(Intent.EXTRA_SUBJECT));
		}
	}

	@Test
	public void specialsListLoadsTapJumpsAndRemembersRead() {
		GulfActivity gulf = open(GulfActivity.class, jump(2, ""));
		ListView list = ((PullToRefreshListView) gulf.findViewById(R.id.gulf_listview)).getRefreshableView();
		// Moves the looper's clock 100 ms first, so anything the screen posted with a short delay
		// runs before the wait.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		// Page 1 holds 10 rows.
		waitFor("page 1", () -> rows(list) == 10);
		assertEquals("本周热议", text(row(list, 2), R.id.gulf_item_title));
		// An unread title is not grey.
		assertNotEquals(GREY, ((TextView) row(list, 2).findViewById(R.id.gulf_item_title)).getCurrentTextColor());

		list.performItemClick(null, 2, 0); // special 102: a text topic
		Intent topic = next(gulf, TextTopicsActivity.class);
		assertEquals("102", topic.getStringExtra("ji"));
		// The tap marks that row read at once; the row view is built again from the adapter to see
		// it.
		assertEquals(GREY, ((TextView) row(list, 2).findViewById(R.id.gulf_item_title)).getCurrentTextColor());

		// Opened again: the read mark comes from the TOPIC_LIST table, for that row only.
		GulfActivity again = open(GulfActivity.class, jump(2, ""));
		ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.gulf_listview)).getRefreshableView();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor("page 1 again", () -> rows(list2) == 10);
		assertEquals(GREY, ((TextView) row(list2, 2).findViewById(R.id.gulf_item_title)).getCurrentTextColor());
		// Row 1 stays unread, so the mark belongs to one special, not the whole list.
		assertNotEquals(GREY, ((TextView) row(list2, 1).findViewById(R.id.gulf_item_title)).getCurrentTextColor());
	}

	@Test
	public void seriesListShowsRecordsSortsAndOpensDetails() throws Exception {
		ZhuiFanManager.saveToDB(new ZhuiFan(12, "2")); // the player's follow record of tag 12, stored
		// Restarts so the record is read from the database rather than left in memory.
		restart();

		TothemActivity tothem = open(TothemActivity.class, jump(1, "1"));
		ListView list = ((PullToRefreshListView) tothem.findViewById(R.id.tothem_listview)).getRefreshableView();
		// Tag 1 has three series.
		waitFor("series", () -> rows(list) == 3);
		assertEquals("星海小队（第一季）", text(row(list, 1), R.id.tothem_list_item_title));
		// Only the row whose series has the stored record shows it; the others show the unwatched
		// text.
		assertEquals("未观看", text(row(list, 1), R.id.tothem_scan_record));
		assertEquals("观看到第2集", text(row(list, 2), R.id.tothem_scan_record));

		// One tap reverses the order, so the last series comes first and the middle row keeps its
		// record; a second tap restores the first order.
		tothem.findViewById(R.id.sort_icon).performClick();
		assertEquals("云端列车（全2话）", text(row(list, 1), R.id.tothem_list_item_title));
		assertEquals("观看到第2集", text(row(list, 2), R.id.tothem_scan_record));
		tothem.findViewById(R.id.sort_icon).performClick();
		assertEquals("星海小队（第一季）", text(row(list, 1), R.id.tothem_list_item_title));

		// The theatre icon opens details of tag 13 with no row tapped.
		tothem.findViewById(R.id.threatre_icon).performClick();
		assertEquals(13, next(tothem, VideoDetailsActivity.class).getIntExtra("tagid", 0));
		// Tapping a row's image opens that series and passes both tagid and the tag name.
		row(list, 3).findViewById(R.id.tothem_list_item_iv).performClick();
		Intent details = next(tothem, VideoDetailsActivity.class);
		assertEquals(14, details.getIntExtra("tagid", 0));
		assertEquals("云端列车", details.getStringExtra("tagname"));
	}

	@Test
	public void favouritesToggleListPlayAndSurviveRestart() throws Exception {
		// Code 7 with id "12" opens details of tag 12.
		VideoDetailsActivity details = open(VideoDetailsActivity.class, jump(7, "12"));
		GridView episodes = (GridView) details.findViewById(R.id.videodetails_gridview);
		waitFor("episodes", () -> episodes.getCount() == 3);
		details.findViewById(R.id.videodetails_layout_fav).performClick();
		// Opened through open(), so the grid is torn down after the test too.
		FavoriteGridActivity grid = open(FavoriteGridActivity.class, next(details, FavoriteGridActivity.class));
		GridView cells = (GridView) grid.findViewById(R.id.fav_download_gridview);
		// The first tab's label gives the episode total.
		assertEquals("全3话", ((TextView) ((ViewGroup) grid.findViewById(R.id.fav_download_layout_tabscontainer)).getChildAt(0)).getText());
		// Cells 0 and 2 are ticked, then 2 again, leaving only episode 1 a favourite; the toast
		// names episode 3.
		cells.performItemClick(null, 0, 0);
		cells.performItemClick(null, 2, 0);
		cells.performItemClick(null, 2, 0); // toggled off again
		assertEquals("第3集已取消收藏", ShadowToast.getTextOfLatestToast());
		grid.setIconState(1, GlobalConstants.IconState.FAV); // the screen's own setter reaches its grid
		assertEquals(GlobalConstants.IconState.FAV, ((FavDownloadBaseGridAdapter) cells.getAdapter()).getIconState(1));

		grid.getTopBar().getRightView().performClick();
		CollectActivity collect = open(CollectActivity.class, next(grid, CollectActivity.class));
		ListView favs = (ListView) collect.findViewById(R.id.recently_watches_listview);
		// One favourite: episode 1 of tag 12, tvid 12001 under the tag * 1000 + episode scheme
		// video() also uses.
		assertEquals(1, favs.getCount());
		assertEquals("竹林剑客 第1话", text(row(favs, 0), R.id.recent_watches_listitem_tv_title));

		restart();
		// Opened by a plain intent after restart, so the row has to come from the database.
		CollectActivity after = open(CollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class));
		ListView kept = (ListView) after.findViewById(R.id.recently_watches_listview);
		assertEquals(1, kept.getCount());
		assertEquals(12001, ((VideoEntity) kept.getAdapter().getItem(0)).getTvid());

		// Tapping the kept one opens its series' details, which play that episode: its page goes to the resolver.
		wifi();
		kept.performItemClick(null, 0, 0);
		VideoDetailsActivity play = open(VideoDetailsActivity.class, next(after, VideoDetailsActivity.class));
		WebView resolver = resolver(play);
		// The URL that reaches the resolver is built from tag 12 and episode 1.
		waitFor("episode page", () -> shadowOf(resolver).getLastLoadedUrl() != null);
		assertEquals("http://m.letv.com/anime/12/1.html", shadowOf(resolver).getLastLoadedUrl());
		assertEquals(3, ((GridView) play.findViewById(R.id.videodetails_gridview)).getCount());
	}

	@Test
	public void recentWatchesListTimesDeleteAndSurviveRestart() throws Exception {
		// Episode 1 is watched to 65000 ms, episode 2 to 0.
		watch(video(11001, "星海小队 第1话"), 65000);
		watch(video(11002, "星海小队 第2话"), 0);
		TothemActivity tothem = open(TothemActivity.class, jump(1, "1"));
		tothem.getTopBar().getRightView().performClick();
		RecentWatchesActivity recent = open(RecentWatchesActivity.class, next(tothem, RecentWatchesActivity.class));
		ListView list = (ListView) recent.findViewById(R.id.recently_watches_listview);
		assertEquals(2, list.getCount());
		// Newest first: episode 2 was watched last.
		assertEquals("星海小队 第2话", text(row(list, 0), R.id.recent_watches_listitem_tv_title));
		// A position of 0 hides the time.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.recent_watches_listitem_tv_date).getVisibility());
		// 65000 ms is shown as minutes and seconds: 01:05.
		assertEquals("01:05", text(row(list, 1), R.id.recent_watches_listitem_tv_date));

		recent.getTopBar().getRightView().performClick(); // edit
		// In edit mode a tap ticks row 0 instead of playing it.
		list.performItemClick(null, 0, 0);
		recent.findViewById(R.id.recently_watches_tv_right).performClick(); // delete
		// Episode 2 is gone; episode 1 and its time must also survive the restart below.
		assertEquals(1, list.getCount());

		restart();
		RecentWatchesActivity after = open(RecentWatchesActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecentWatchesActivity.class));
		ListView kept = (ListView) after.findViewById(R.id.recently_watches_listview);
		assertEquals(1, kept.getCount());
		assertEquals("01:05", text(row(kept, 0), R.id.recent_watches_listitem_tv_date));
	}

	// ---- rules and error paths ----

	@Test
	public void specialsListPagingStopsPullingUpOnLastPage() {
		GulfActivity gulf = open(GulfActivity.class, jump(2, ""));
		PullToRefreshListView ptr = (PullToRefreshListView) gulf.findViewById(R.id.gulf_listview);
		ListView list = ptr.getRefreshableView();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor("page 1", () -> rows(list) == 10);
		// No footer while more pages can follow.
		assertEquals(0, list.getFooterViewsCount());

		pull(ptr, true); // page 2 of 2: appended, the end footer shows
		// 11 rows: page 2 adds one.
		waitFor("page 2", () -> rows(list) == 11);
		assertEquals(1, list.getFooterViewsCount());
		// A scrollY back at 0 means the pull's header has closed.
		assertEquals(0, ptr.getScrollY());

		pull(ptr, true); // last page: the pull is not taken
		// A pull that isn't taken leaves scrollY at 0 straight after the gesture.
		assertEquals(0, ptr.getScrollY());

		pull(ptr, false); // page 1 replaces the list, pulling up works again
		waitFor("page 1 again", () -> rows(list) == 10 && ptr.getScrollY() == 0);
		assertEquals(0, list.getFooterViewsCount());
		pull(ptr, true);
		// A nonzero scroll straight after the gesture shows the pull was taken.
		assertNotEquals(0, ptr.getScrollY());
		waitFor("page 2 again", () -> rows(list) == 11);
	}

	/** Select all, the delete count and delete, on both lists, with rows added while the list was away. */
	@Test
	public void editModeSelectAllAndDeleteCountInBothLists() throws Exception {
		// The same steps run on favourites and recent watches; favs picks how episodes are stored.
		for (Class<? extends Activity> screen : new Class[] { CollectActivity.class, RecentWatchesActivity.class }) {
			boolean favs = screen == CollectActivity.class;
			for (int n = 1; n <= 2; n++) {
				// tvids 11001 and 11002: tag 11, episodes 1 and 2.
				VideoEntity v = video(11000 + n, "第" + n + "话");
				if (favs) {
					FavoritesManager.addFav(v);
					FavoritesManager.saveToDB(v);
				} else {
					watch(v, 0);
				}
			}
			// Built without open(), so this controller is driven by hand and isn't in tearDown's
			// list.
			ActivityController<? extends Activity> c =
					Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
			Activity list = c.get();
			// Another episode is added while the list is in the back stack.
			c.pause().stop();
			if (favs) {
				FavoritesManager.addFav(video(11003, "第3话"));
				FavoritesManager.saveToDB(video(11003, "第3话"));
			} else {
				watch(video(11003, "第3话"), 0);
			}
			// Back in front, the list has to show all three episodes.
			c.restart().resume();

			ListView rows = (ListView) list.findViewById(R.id.recently_watches_listview);
			TextView all = (TextView) list.findViewById(R.id.recently_watches_tv_left);
			TextView delete = (TextView) list.findViewById(R.id.recently_watches_tv_right);
			((BaseActivity) list).getTopBar().getRightView().performClick();
			assertEquals(View.VISIBLE, list.findViewById(R.id.recently_watches_layout_bottom).getVisibility());
			rows.performItemClick(null, 2, 0);
			// Ticking one row gives a count of 1.
			assertEquals("删除 ( 1 )", delete.getText().toString());
			c.pause().stop().restart().resume(); // left and back: the ticks are cleared, so is the count
			assertEquals("删除", delete.getText().toString());
			// Select all ticks the 3 rows; a second tap clears them, the count goes and delete is
			// disabled; a third tap selects all again before the delete.
			all.performClick();
			assertEquals("删除 ( 3 )", delete.getText().toString());
			assertEquals("取消全选", all.getText().toString());
			all.performClick();
			assertEquals("删除", delete.getText().toString());
			assertFalse(delete.isEnabled());
			all.performClick();
			delete.performClick();
			assertEquals(screen.getSimpleName(), 0, rows.getCount());
			// The empty background shows once no row is left.
			assertEquals(View.VISIBLE, list.findViewById(R.id.recently_wathches_layout_background).getVisibility());

			// After restart the store must be empty too, so the delete reached the database.
			restart();
			assertEquals(screen.getSimpleName(), 0, (favs ? FavoritesManager.getVideosList() : RecentWatchesManager.getVideosList()).size());
		}
	}

	@Test
	public void recentListKeepsTheNewest30() throws Exception {
		// 31 episodes, tvid 11001 to 11031; with the newest 30 kept, 11001 is evicted.
		for (int n = 1; n <= 31; n++) {
			watch(video(11000 + n, "第" + n + "话"), 0);
			Thread.sleep(2); // each save is stamped with the clock
		}
		watch(video(11002, "第2话"), 0); // the oldest kept one, watched again: to the front, nothing evicted
		restart();
		RecentWatchesActivity recent = open(RecentWatchesActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecentWatchesActivity.class));
		ListView list = (ListView) recent.findViewById(R.id.recently_watches_listview);
		// Expected after restart: 30 rows, episode 2 first, then 31 down to 3 at position 29.
		assertEquals(30, list.getCount());
		assertEquals("第2话", text(row(list, 0), R.id.recent_watches_listitem_tv_title));
		assertEquals("第31话", text(row(list, 1), R.id.recent_watches_listitem_tv_title));
		assertEquals("第3话", text(row(list, 29), R.id.recent_watches_listitem_tv_title));
	}

	/** No answer, or rs other than 1: the pull closes, nothing crashes, the screen works on. */
	@Test
	public void listScreensStayUsableAfterErrors() throws Exception {
		// Specials list: the server can't be reached on pull-up; the rows stay, a later pull loads.
		GulfActivity gulf = open(GulfActivity.class, jump(2, ""));
		PullToRefreshListView ptr = (PullToRefreshListView) gulf.findViewById(R.id.gulf_listview);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor("page 1", () -> rows(ptr.getRefreshableView()) == 10);
		// A port taken and released at once, so nothing is expected to listen there.
		int dead;
		try (ServerSocket s = new ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		// The JVM's HTTP proxy now points at that port, so the app's next request fails.
		System.setProperty("http.proxyPort", String.valueOf(dead));
		try {
			pull(ptr, true);
			assertNotEquals(0, ptr.getScrollY());
			waitFor("pull closed", () -> ptr.getScrollY() == 0);
		} finally {
			// Restored in finally so a failing assert can't cut later tests off from the server.
			System.setProperty("http.proxyPort", String.valueOf(server().getListeningPort()));
		}
		// The failed pull keeps page 1's 10 rows.
		assertEquals(10, rows(ptr.getRefreshableView()));
		pull(ptr, true);
		waitFor("page 2", () -> rows(ptr.getRefreshableView()) == 11);

		// Text topic with an unknown id (rs 0): a pull closes again, share does nothing.
		TextTopicsActivity text = open(TextTopicsActivity.class, jump(4, "999"));
		PullToRefreshListView topics = (PullToRefreshListView) text.findViewById(R.id.list);
		// A pull down refreshes, and it must close even though the answer is an error.
		pull(topics, false);
		assertNotEquals(0, topics.getScrollY());
		waitFor("topic pull closed", () -> topics.getScrollY() == 0);
		text.getTopBar().getRightView().performClick();
		// Share starts nothing when the topic never loaded.
		assertNull(shadowOf(text).getNextStartedActivity());

		// Series list of a tag without one (rs 0): the error toast; sort and theatre do nothing.
		TothemActivity tothem = open(TothemActivity.class, jump(1, "11"));
		// The toast's text is compared with the app's data_error string.
		waitFor("error toast", () -> tothem.getString(R.string.data_error).equals(ShadowToast.getTextOfLatestToast()));
		tothem.findViewById(R.id.sort_icon).performClick();
		tothem.findViewById(R.id.threatre_icon).performClick();
		assertNull(shadowOf(tothem).getNextStartedActivity());
		// A series screen opened after it keeps its own tag; the first one's pull asks for tag 11 again.
		ListView other = ((PullToRefreshListView) open(TothemActivity.class, jump(1, "1")).findViewById(R.id.tothem_listview)).getRefreshableView();
		waitFor("other series", () -> rows(other) == 3);
		// The first screen's pull runs after the second screen has loaded tag 1.
		PullToRefreshListView series = (PullToRefreshListView) tothem.findViewById(R.id.tothem_listview);
		pull(series, false);
		assertNotEquals(0, series.getScrollY());
		waitFor("series pull closed", () -> series.getScrollY() == 0);
		// The first screen still has no rows, so the second screen's tag didn't leak into it.
		assertEquals(0, rows(series.getRefreshableView()));
	}
}
