/*
 * Drives the app's launch screens in Robolectric against a local content server: the splash ad,
 * the home pager, the drawer, notifications, the version check and device registration. setUp gets
 * the shared server from the test support, clears the stubbed update answer and reloads
 * notifications as a new process would, so every test starts from the same static state. Tests
 * start activities through home() and launchSplash(), advance the paused main looper with idle(),
 * and wait for server answers with waitFor. Rule tests run inside withCatalogue, which serves an
 * edited catalogue and always points the app back at the shared server afterwards.
 */
package com.lorbenix.animation.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.NotificationsManager;
import com.lorbenix.animation.db.NotificationsDBService;
import com.lorbenix.animation.model.Home;
import com.lorbenix.animation.ui.activity.AboutActivity;
import com.lorbenix.animation.ui.activity.CollectActivity;
import com.lorbenix.animation.ui.activity.DownLoadActivity;
import com.lorbenix.animation.ui.activity.HomeActivity;
import com.lorbenix.animation.ui.activity.ImageTopicsActivity;
import com.lorbenix.animation.ui.activity.RecentWatchesActivity;
import com.lorbenix.animation.ui.activity.SplashActivity;
import com.lorbenix.animation.ui.activity.TextTopicsActivity;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;
import com.lorbenix.animation.ui.activity.WebPageActivity;
import com.lorbenix.animation.ui.fragment.HomeFragment;
import com.lorbenix.animation.ui.fragment.NavigationDrawerFragment;
import com.lorbenix.animation.ui.widget.JazzyViewPager;
import com.lorbenix.animation.ui.widget.RudderView;
import com.lorbenix.animation.util.ItemImgDisplayer;
import com.meldarex.android.common.ad.Ad;
import com.meldarex.android.common.ad.AdHelper;
import com.meldarex.android.common.http.RequestInfo;
import com.meldarex.android.common.http.internal.PageDataHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;

import contentserver.ContentServer;

import static android.os.Looper.getMainLooper;
import static com.lorbenix.animation.AppTestSupport.closeService;
import static com.lorbenix.animation.AppTestSupport.next;
import static com.lorbenix.animation.AppTestSupport.server;
import static com.lorbenix.animation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash ad, home pages, drawer, notifications, version check and device registration against the
 * content server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShellJobsTest {

	/**
	 * The ad's target page; the tests expect it as the "ji" extra of the web page screen, and as
	 * the browser intent's data for redirect type 1.
	 */
	private static final String AD_PAGE = "http://www.anime-site.example/page/ad.html";

	@Before
	public void setUp() throws Exception {
		server();
		// The update stub is static, and two tests set it, so it is cleared here to keep one
		// test's stub out of the next.
		UmengUpdateAgent.setUpdateResponse(null);
		// NotificationsManager's maps are static and outlive a test, so each test begins from what
		// the DB holds.
		restartNotifications();
	}

	// ---- jobs ----

	@Test
	public void laterLaunchShowsTheAdAndItsTapOpensTheAdPage() {
		Activity splash = launchSplash();
		View ad = shownAd(splash);
		// 2900 ms stops just short of the ad's viewtime; the splash-ad rule test goes home after
		// 200 ms more, at 3100 ms.
		idle(2900);
		assertNull("the ad stays for its viewtime", shadowOf(splash).getNextStartedActivity());

		// The tap itself starts home. The following 5000 ms idle covers both the viewtime timer
		// and the 5 s fallback, so neither may start home a second time.
		ad.performClick();
		Intent intent = next(splash, HomeActivity.class);
		idle(5000);
		assertNull("home once", shadowOf(splash).getNextStartedActivity());

		// Home is built from the splash's own intent, so it receives the tapped ad and opens the
		// ad page from there.
		Robolectric.buildActivity(HomeActivity.class, intent).setup();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(AD_PAGE, page.getStringExtra("ji"));
	}

	@Test
	public void homeShowsTheRowsMovesPagerAndRudderTogetherAndTheCentreImageJumps() {
		HomeActivity home = home();
		JazzyViewPager pager = (JazzyViewPager) home.findViewById(R.id.viewpager);
		// A page counts as loaded once its logo holds a MaskDrawable, so this waits for the image
		// loader to finish on all three pages, not only for the rows to arrive.
		waitFor("the rows' images", () -> {
			for (int p = 0; p < 3; p++) {
				View page = pager.findViewFromObject(p);
				if (page == null || !(((ImageView) page.findViewById(R.id.item_logo)).getDrawable() instanceof ItemImgDisplayer.MaskDrawable)) {
					return false;
				}
			}
			return true;
		});
		// shown() joins a wiki count's child texts, so the expected value is the "has" string,
		// then "3", then the wiki_num string.
		String wiki = home.getString(R.string.has) + "3" + home.getString(R.string.wiki_num);
		// title, wiki count, tips, play icon, desc (null: not shown)
		String[][] rows = {{"星海小队", null, "名场面", "", "第一季精彩片段"}, {null, wiki, null, null, "竹林剑客全集"},
				{"专题", null, "热门", null, null}};
		// Column i of rows belongs to ids[i]; null expects a view that isn't VISIBLE, and "" a
		// visible view with no text, such as the play icon.
		int[] ids = {R.id.title, R.id.wiki_num, R.id.tips, R.id.play, R.id.desc};
		for (int p = 0; p < 3; p++) {
			for (int i = 0; i < ids.length; i++) {
				assertEquals("page " + p + " view " + i, rows[p][i], shown(pager.findViewFromObject(p), ids[i]));
			}
		}

		RudderView rudder = (RudderView) home.findViewById(R.id.rudder);
		// Page 0 sits at -90 degrees and page 2 at 0, which puts 45 degrees between pages and page
		// 1 at -45; the third argument allows 1 degree of error.
		assertEquals(-90, rudder.getAngle(), 1);
		pager.setCurrentItem(2, false);
		assertEquals(0, rudder.getAngle(), 1);
		assertEquals("专题", title(home));
		// Drag the rudder from straight up to the left: a quarter turn back, to the middle page.
		touch(rudder, MotionEvent.ACTION_DOWN, rudder.getWidth() / 2f, 0);
		touch(rudder, MotionEvent.ACTION_MOVE, 1, rudder.getHeight() - 1);
		touch(rudder, MotionEvent.ACTION_UP, 1, rudder.getHeight() - 1);
		// Releasing the drag must move the pager as well as the rudder, and the top bar title
		// follows the page.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("百科", title(home));

		// The frame's tag id 104 has to reach the details screen as the "tagid" extra.
		pager.findViewFromObject(1).findViewById(R.id.frame).performClick();
		assertEquals(104, next(home, VideoDetailsActivity.class).getIntExtra("tagid", -1));
	}

	@Test
	public void drawerOpensAndItsItemsReachScreensClearCachesAndCheckForUpdates() throws Exception {
		HomeActivity home = home();
		// The version answer brings its dialog at an unknown time, so the test waits for it first;
		// otherwise it could appear partway through the drawer steps.
		waitFor("the version answer", () -> dialog(home) != null);
		home.getTopBar().getLeftView().performClick();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.navigation_drawer).getParent();
		// The drawer animates by scrolling, so each step runs computeScroll and then one 16 ms
		// frame; 100 frames, about 1.6 s, is the upper bound.
		for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.START); i++) {
			drawer.computeScroll();
			idle(16);
		}
		assertTrue(drawer.isDrawerOpen(Gravity.START));

		int[] items = {R.id.recently_watched, R.id.collection, R.id.offline_download, R.id.about};
		Class<?>[] screens = {RecentWatchesActivity.class, CollectActivity.class, DownLoadActivity.class, AboutActivity.class};
		for (int i = 0; i < items.length; i++) {
			home.findViewById(items[i]).performClick();
			next(home, screens[i]);
		}

		// Both caches get a 4×4 bitmap under the same URL, so the clear has something to remove
		// from each.
		String url = "http://img.anime-site.example/cached.png";
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		App.imageLoader.getMemoryCache().put(url, bitmap);
		App.imageLoader.getDiskCache().save(url, bitmap);
		home.findViewById(R.id.clear_cache).performClick();
		assertTrue(App.imageLoader.getMemoryCache().keys().isEmpty());
		assertFalse(App.imageLoader.getDiskCache().get(url).exists());
		assertEquals("清除缓存", ShadowToast.getTextOfLatestToast());

		// setUp left no update stub, so the check ends in the "already latest" dialog.
		home.findViewById(R.id.update_app).performClick();
		idle(0);
		assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void notificationBadgeListTapAndReadMarksSurviveARestart() throws Exception {
		// The stored id matches the catalogue's history 1, so no history popup takes the
		// "notification" tag before the list opens.
		App.instance.setLastHistoryId(1);
		HomeActivity home = home();
		waitFor("the red badge", () -> shows(home.getTopBar().getRightView(), R.drawable.news_reddot));
		ListView list = openNotifications(home);
		assertEquals("美图精选已更新", ((TextView) row(list, 0).findViewById(R.id.notification_listitem_tv_content)).getText());
		// Tapping row 0 opens the image topics screen and marks the row read; the mail icon
		// changes from news_mailer_01 (unread) to news_mailer_02 (read).
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("103", next(home, ImageTopicsActivity.class).getStringExtra("ji"));
		assertTrue(mailShows(list, 0, R.drawable.news_mailer_02_2x));
		assertTrue(mailShows(list, 1, R.drawable.news_mailer_01_2x));
		// Four notifications with one read leave three unread, so the badge stays red.
		assertTrue("3 still unread", shows(home.getTopBar().getRightView(), R.drawable.news_reddot));

		// The memory maps are cleared and the DB closed, so the read mark seen next can only come
		// from the DB.
		restartNotifications();
		HomeActivity again = home();
		waitFor("the red badge", () -> shows(again.getTopBar().getRightView(), R.drawable.news_reddot));
		list = openNotifications(again);
		assertTrue("read mark kept", mailShows(list, 0, R.drawable.news_mailer_02_2x));
		// Rows 1 to 3 start unread; once all four are read, the badge changes to R.drawable.news.
		for (int i = 1; i < 4; i++) {
			assertTrue(mailShows(list, i, R.drawable.news_mailer_01_2x));
			list.performItemClick(row(list, i), i, i);
			assertNotNull(shadowOf(again).getNextStartedActivity());
		}
		assertTrue("all read", shows(again.getTopBar().getRightView(), R.drawable.news));
	}

	/** Catalogue: update_type 1 (forced), history 1. */
	@Test
	public void versionCheckShowsTheForcedUpdateAndTheHistoryOncePerId() {
		// The stub answers with version 2.0, so the check reports an update; the catalogue marks
		// it forced.
		UmengUpdateAgent.setUpdateResponse(update());
		HomeActivity home = home();
		AlertDialog update = waitForUpdateDialog(null);
		assertEquals("新增离线下载", shadowOf(update).getMessage());
		assertEquals("the drawer's red dot", View.VISIBLE, home.findViewById(R.id.isupdate).getVisibility());

		// The history popup shows because its id differs from the stored one, and showing it
		// stores that id.
		DialogFragment history = dialog(home);
		assertEquals("本周热议", ((TextView) history.getView().findViewById(R.id.title)).getText());
		assertEquals(1, App.instance.getLastHistoryId());
		history.getView().findViewById(R.id.content).performClick();
		assertEquals("102", next(home, TextTopicsActivity.class).getStringExtra("ji"));

		// On a forced update, "not now" must finish home instead of only closing the dialog.
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue("a forced update's 'not now' closes home", home.isFinishing());

		HomeActivity again = home();
		// Passing the old dialog makes the wait skip it and take the new one, so the update is
		// offered again while the history stays hidden.
		waitForUpdateDialog(update);
		assertNull("history 1 was shown", dialog(again));
	}

	@Test
	public void homeStartRegistersTheDeviceByImeiElseWifiMac() {
		Context app = RuntimeEnvironment.getApplication();
		// The push token tells this install's registrations apart from everything else the server
		// has received.
		String token = UmengRegistrar.getRegistrationId(app);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		home();
		// The first registration carries the IMEI as advid, push channel 1 and empty tags.
		Map<String, String> p = registration(token, 1);
		assertEquals("1", p.get("pushchannel"));
		assertEquals("", p.get("tags"));
		assertEquals("860000000000001", p.get("advid"));

		// Without a device id the advid falls back to the Wi-Fi MAC, in lower case with the colons
		// removed: "AA:BB:CC:DD:EE:0F" becomes "aabbccddee0f".
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setMacAddress("AA:BB:CC:DD:EE:0F");
		shadowOf(wifi).setConnectionInfo(info);
		home();
		assertEquals("aabbccddee0f", registration(token, 2).get("advid"));
	}

	// ---- rules and error paths ----

	/**
	 * A home answer of two or four rows keeps the three pages (no crash on the next layout or the fourth page); the
	 * drawer opens by itself on the first launch only.
	 */
	@Test
	public void homeKeepsThreePagesForTwoOrFourRowsAndTheDrawerOpensOnce() throws Exception {
		HomeActivity home = home();
		JazzyViewPager pager = (JazzyViewPager) home.findViewById(R.id.viewpager);
		// The catalogue's three rows must be in place before other row counts are fed in;
		// otherwise the late network answer could overwrite them.
		waitFor("the rows", () -> pager.findViewFromObject(2) != null && "专题".equals(shown(pager.findViewFromObject(2), R.id.title)));
		HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
		for (String rows : new String[]{"[{ji:'104'},{ji:'104'}]", "[{ji:'104'},{ji:'104'},{ji:'104'},{ji:'104'}]"}) {
			// The answer goes straight to the fragment, parsed the way a network answer would be,
			// with two and then four rows.
			fragment.onHandlerComplete(null, new PageDataHandler<>(Home.class).handle("{rs:1,result:{rows:" + rows + "}}"));
			// Asking for page 3 leaves the pager on page 2, which shows that both answers still
			// yield exactly three pages.
			pager.setCurrentItem(3, false);
			assertEquals(2, pager.getCurrentItem());
		}

		for (int launch = 0; launch < 2; launch++) {
			HomeActivity h = home();
			DrawerLayout drawer = (DrawerLayout) h.findViewById(R.id.navigation_drawer).getParent();
			((NavigationDrawerFragment) h.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).setUp(R.id.navigation_drawer, drawer);
			// A fixed 100 frames here, not a stop once open, so a drawer that opens late on launch
			// 1 would still be caught.
			for (int i = 0; i < 100; i++) {
				drawer.computeScroll();
				idle(16);
			}
			assertEquals("launch " + launch, launch == 0, drawer.isDrawerOpen(Gravity.START));
		}
	}

	/** Shown ad untouched: home at its viewtime, once. No ad, an error, no picture: home once. Redirect type 1: the browser. */
	@Test
	public void splashAdEndsAtItsViewtimeNoAdGoesHomeOnceAndTypeOneOpensTheBrowser() throws Exception {
		Activity splash = launchSplash();
		shownAd(splash);
		idle(2900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(200);
		// An untouched ad sends home no "rurl" extra.
		assertNull(next(splash, HomeActivity.class).getStringExtra("rurl"));
		idle(5000);
		assertNull(shadowOf(splash).getNextStartedActivity());

		// No ad, or a server error: home at once. A picture that doesn't load: home at the 5 s fallback. Each once.
		for (Consumer<JsonObject> edit : Arrays.<Consumer<JsonObject>>asList(c -> c.add("ads", new JsonArray()), c -> c.remove("ads"))) {
			withCatalogue(edit, () -> {
				Activity noAd = launchSplash();
				waitFor("home", noAd::isFinishing);
				next(noAd, HomeActivity.class);
				idle(5000);
				assertNull(shadowOf(noAd).getNextStartedActivity());
			});
		}
		// With the fade already run during setup(), 2800 ms of idling reaches 4.8 s with no home;
		// 300 ms more reaches 5.1 s, past the 5 s fallback.
		withCatalogue(c -> c.getAsJsonArray("ads").get(0).getAsJsonObject().addProperty("ios5pic", "http://img.anime-site.example/none.gif"), () -> {
			Activity noPicture = launchSplash();
			// A real sleep gives the bad picture's request time to fail, which idling the looper
			// alone does not provide.
			Thread.sleep(500);
			idle(2800);
			assertNull(shadowOf(noPicture).getNextStartedActivity());
			idle(300);
			next(noPicture, HomeActivity.class);
			idle(5000);
			assertNull(shadowOf(noPicture).getNextStartedActivity());
		});

		// A redirect type 1 ad handed to HomeActivity.ad reaches home through the splash's intent,
		// and home opens the browser on its URL.
		Ad ad = new Ad();
		ad.setRedirecttype(1);
		ad.setRurl(AD_PAGE);
		HomeActivity.ad(splash, ad);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(splash, HomeActivity.class)).setup().get();
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(AD_PAGE, browser.getDataString());
	}

	/** The ad helper reports the end once: after no ad, and when the picture comes after the 5 s fallback, which then shows nothing. */
	@Test
	public void adHelperReportsItsEndOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RequestInfo info = new RequestInfo.Builder().url("http://api.sample-host.example/app/advertise/list").build();
		// One-element arrays act as counters and flags that the anonymous listener and helper can
		// change.
		int[] ends = {0};
		// Index 0 is set when the picture starts loading, and index 1 when it has finished.
		boolean[] picture = {false, false};
		AdHelper.AdListener listener = new AdHelper.AdListener() {
			public void onTimeOut() {
				ends[0]++;
			}

			public void onAdClick(Ad ad) {
			}
		};
		withCatalogue(c -> c.add("ads", new JsonArray()), () -> {
			AdHelper none = new AdHelper(App.request, info, App.imageLoader);
			none.load(activity);
			none.display(activity, listener);
			waitFor("no ad", () -> ends[0] == 1);
			// Idling past the 5 s fallback shows that the "no ad" end is not reported a second
			// time.
			idle(5000);
		});
		assertEquals(1, ends[0]);

		// While the loader is paused, the picture's load starts but cannot finish, so the fallback
		// ends the ad first.
		App.imageLoader.pause();
		AdHelper slow = new AdHelper(App.request, info, App.imageLoader) {
			public void onLoadingStarted(String uri, View view) {
				picture[0] = true;
			}

			public void onLoadingComplete(String uri, View view, Bitmap image) {
				super.onLoadingComplete(uri, view, image);
				picture[1] = true;
			}
		};
		slow.load(activity);
		slow.display(activity, listener);
		waitFor("the picture's load", () -> picture[0]);
		idle(5000);
		assertEquals(2, ends[0]);
		App.imageLoader.resume();
		waitFor("the picture", () -> picture[1]);
		idle(5000);
		// The content view remaining means the late picture did not take its place.
		assertNotNull(activity.findViewById(android.R.id.content));
		// Completing after the fallback adds no further end report.
		assertEquals(2, ends[0]);
	}

	/** update_type 0: "not now" keeps home; a history id other than the stored one pops up. */
	@Test
	public void optionalUpdateKeepsHomeAndANewHistoryIdPopsUp() throws Exception {
		// The stored id 1 differs from the edited history id 2, so the popup must show and store
		// 2.
		App.instance.setLastHistoryId(1);
		UmengUpdateAgent.setUpdateResponse(update());
		withCatalogue(c -> {
			c.getAsJsonObject("version").getAsJsonObject("result").addProperty("update_type", 0);
			c.getAsJsonObject("version").getAsJsonObject("history").addProperty("historyid", 2);
		}, () -> {
			HomeActivity home = home();
			AlertDialog update = waitForUpdateDialog(null);
			assertNotNull(dialog(home));
			assertEquals(2, App.instance.getLastHistoryId());
			update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle(0);
			assertFalse(home.isFinishing());
		});
	}

	// ---- helpers ----

	private interface Body {
		/**
		 * Unlike Runnable, a body may throw checked exceptions, such as the sleep in the splash
		 * test.
		 */
		void run() throws Exception;
	}

	/** Runs body against a second content server whose catalogue is the stubs' one after edit. */
	private static void withCatalogue(Consumer<JsonObject> edit, Body body) throws Exception {
		JsonObject catalogue;
		// The stub file is read again on every call, so one test's edit never carries into
		// another.
		try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/catalogue.json"), StandardCharsets.UTF_8)) {
			catalogue = JsonParser.parseReader(r).getAsJsonObject();
		}
		edit.accept(catalogue);
		ContentServer other = new ContentServer(0, catalogue);
		other.start();
		try {
			other.useAsProxy();
			body.run();
		} finally {
			other.stop();
			server().useAsProxy();
		}
	}

	/** As a new process: no notifications or read marks in memory, the DB closed; then App's start-up load. */
	private static void restartNotifications() throws Exception {
		NotificationsManager.getIconStatusMap().clear();
		NotificationsManager.getNotifications().clear();
		// Closing the service makes the next load open the DB again, the way a new process would.
		closeService(NotificationsDBService.class);
		NotificationsManager.loadNotificationsStatusFromDB();
	}

	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static void idle(long ms) {
		// idleFor advances the paused main looper's clock and runs every task that falls due in
		// that time.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * A later launch. Robolectric runs the 2 s fade to its end within setup(); the ad image is held back till
	 * then (a slow network), so the ad shows for its whole viewtime.
	 */
	private static Activity launchSplash() {
		App.instance.setFirst();
		// The loader is paused while setup() runs and resumed even if setup() throws, so later
		// image loads are not left paused.
		App.imageLoader.pause();
		try {
			return Robolectric.buildActivity(SplashActivity.class).setup().get();
		} finally {
			App.imageLoader.resume();
		}
	}

	/** Waits for the ad image to take the content's place. */
	private static View shownAd(Activity splash) {
		// Once shown, the ad replaces the content view, so the content id disappears from the
		// window.
		waitFor("the ad", () -> splash.findViewById(android.R.id.content) == null);
		// The ad view is taken as the last child of the decor view's first child.
		ViewGroup root = (ViewGroup) ((ViewGroup) splash.getWindow().getDecorView()).getChildAt(0);
		return root.getChildAt(root.getChildCount() - 1);
	}

	private static UpdateResponse update() {
		UpdateResponse response = new UpdateResponse();
		response.version = "2.0";
		response.updateLog = "新增离线下载";
		return response;
	}

	private static AlertDialog waitForUpdateDialog(AlertDialog before) {
		// The identity check against before lets a caller wait for a new dialog even while the
		// previous one is still the latest.
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The notification dialog (list or history) home shows, or null. */
	private static DialogFragment dialog(HomeActivity home) {
		return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("notification");
	}

	private static ListView openNotifications(HomeActivity home) {
		home.getTopBar().getRightView().performClick();
		idle(0);
		return (ListView) dialog(home).getView().findViewById(R.id.notification_listview);
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row, so it reflects the current read
		// state whether or not the list has been laid out.
		return list.getAdapter().getView(i, null, list);
	}

	private static boolean mailShows(ListView list, int i, int res) {
		return shows(row(list, i).findViewById(R.id.notification_listitem_iv_mail), res);
	}

	private static boolean shows(View image, int res) {
		// Two drawables from the same resource share their constant state, so comparing constant
		// states identifies which resource is shown.
		return ((ImageView) image).getDrawable().getConstantState()
				== RuntimeEnvironment.getApplication().getResources().getDrawable(res).getConstantState();
	}

	/** The text of a shown view (an image: ""; a wiki count: its children's texts), null when not shown. */
	private static String shown(View page, int id) {
		View v = page.findViewById(id);
		// Hidden views give null, which is what the null cells of the rows table expect.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		// Children are cast to TextView, so a group holding any other child type throws instead of
		// returning a text; a plain non-text view gives "".
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			text.append(((TextView) ((ViewGroup) v).getChildAt(i)).getText());
		}
		return text.toString();
	}

	private static String title(HomeActivity home) {
		return ((TextView) home.getTopBar().findViewById(com.meldarex.android.common.R.id.title)).getText().toString();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down and event times are equal and the meta state is 0; only the action and position
		// change between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// The 400 ms idle lets any work the event posted run before the next event or assertion.
		idle(400);
	}

	/** The n-th registration the server received with this install's push token. */
	private static Map<String, String> registration(String token, int n) {
		// Registrations with this token are counted until at least n have arrived; skip(n - 1)
		// then picks the n-th, so n = 2 passes over the first.
		waitFor("registration " + n, () -> server().getRegistrations().stream().filter(p -> token.equals(p.get("clienttoken"))).count() >= n);
		return server().getRegistrations().stream().filter(p -> token.equals(p.get("clienttoken"))).skip(n - 1).findFirst().get();
	}
}
