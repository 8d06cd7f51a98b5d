/*
 * Checks that each manager writes through to its database and reads the data back after a
 * simulated restart. A restart here empties the manager's in-memory list or map, nulls the DB
 * service's static fields with closeService and then calls the manager's load method, so only what
 * reached the database survives. setUp nulls every service before each test because these statics
 * belong to the JVM, not to one Robolectric application.
 */
package com.lorbenix.animation.db;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.datamanager.NotificationsManager;
import com.lorbenix.animation.datamanager.RecentWatchesManager;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.datamanager.ZhuiFanManager;
import com.lorbenix.animation.db.Topic.TopicList;
import com.lorbenix.animation.db.Topic.TopicService;
import com.lorbenix.animation.model.NotificationEntity;
import com.lorbenix.animation.model.VideoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static com.lorbenix.animation.AppTestSupport.closeService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each store is written through the manager the app calls, then reloaded as after a restart: the
 * manager's memory is emptied and the DB service has no open database, as in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StoresTest {

	@Before
	public void setUp() throws Exception {
		// Points the static at this test's application, since it may still hold an earlier test's
		// instance.
		App.instance = (App) RuntimeEnvironment.getApplication();
		// Each test has a new data dir: drop connections a previous test (or App.onCreate) opened.
		for (Class<?> service : new Class<?>[] { FavVideosDBService.class, RecentWatchVideosDBService.class,
				VideoInfoService.class, ZhuiFanService.class, TopicService.class, NotificationsDBService.class }) {
			closeService(service);
		}
	}

	/**
	 * Only tvid and title are set; the tests look entries up by tvid and compare titles.
	 */
	private static VideoEntity video(int tvid, String title) {
		VideoEntity v = new VideoEntity();
		v.setTvid(tvid);
		v.setTitle(title);
		return v;
	}

	@Test
	public void favouriteSurvivesRestart() throws Exception {
		VideoEntity v = video(101, "ep 1");
		// Memory and database are both written, as the app does when adding a favourite; only the
		// saved row can survive the reset below.
		FavoritesManager.addFav(v);
		FavoritesManager.saveToDB(v);

		// Memory is emptied and the connection dropped before loading, so the title can only come
		// from the stored row.
		FavoritesManager.resetVideoList();
		closeService(FavVideosDBService.class);
		FavoritesManager.loadFromDB();

		assertEquals("ep 1", FavoritesManager.getVideoByID(101).getTitle());
	}

	/** A delete list that holds the same episode twice removes it once from both lists. */
	@Test
	public void removeListTakesAnEpisodeListedTwice() {
		VideoEntity v = video(102, "ep 2");
		// The same object appears twice, so a removal matched by identity or by tvid hits it both
		// times.
		ArrayList<VideoEntity> twice = new ArrayList<VideoEntity>(Arrays.asList(v, v));
		FavoritesManager.addFav(v);
		FavoritesManager.removeList(twice);
		RecentWatchesManager.addWatchedVideo(v);
		RecentWatchesManager.removeList(twice);
		// checkExisted looks up by tvid.
		assertFalse(FavoritesManager.checkExisted(102));
		assertFalse(RecentWatchesManager.getVideosList().contains(v));
	}

	@Test
	public void recentWatchesReloadNewestFirst() throws Exception {
		// Order 20, 10, 30, 20: tvid 20 is watched again last, so three distinct entries remain,
		// with 20 the newest.
		for (int tvid : new int[] { 20, 10, 30, 20 }) {
			RecentWatchesManager.addWatchedVideo(video(tvid, "ep " + tvid));
			Thread.sleep(5); // each save is stamped with the clock
		}

		RecentWatchesManager.resetVideoList();
		closeService(RecentWatchVideosDBService.class);
		RecentWatchesManager.loadFromDB();

		ArrayList<VideoEntity> list = RecentWatchesManager.getVideosList();
		// Four adds of three tvids give three rows: the repeat replaces its entry instead of
		// adding another.
		assertEquals(3, list.size());
		assertEquals(20, list.get(0).getTvid()); // re-watched: moved to the front
		// After the front come the others by save time, newest first: 30 was saved after 10.
		assertEquals(30, list.get(1).getTvid());
		assertEquals(10, list.get(2).getTvid());
	}

	@Test
	public void watchedPositionSurvivesRestart() throws Exception {
		VideoInfo info = new VideoInfo();
		info.setTvid(7);
		VideoInfoManager.addVideoInfo(info);
		// Saved once new and once after the position changes, so the reload has to see the later
		// value, not the first row.
		VideoInfoManager.saveToDB(info);
		info.setWatchedtime(12345);
		VideoInfoManager.saveToDB(info);

		// Clearing the list the getter returns empties the manager's memory.
		VideoInfoManager.getList().clear();
		closeService(VideoInfoService.class);
		VideoInfoManager.loadFromDB();

		assertEquals(12345, VideoInfoManager.findVideoByID(7).getWatchedtime());
	}

	@Test
	public void zhuiFanSurvivesRestart() throws Exception {
		// Two records for tag 5; after reload the later one, episode "4", must win.
		ZhuiFanManager.saveToDB(new ZhuiFan(5, "3"));
		ZhuiFanManager.saveToDB(new ZhuiFan(5, "4"));

		ZhuiFanManager.getMap().clear();
		closeService(ZhuiFanService.class);
		ZhuiFanManager.loadFromDB();

		// The stored episode "4" comes back inside the formatted text.
		assertEquals("观看到第4集", ZhuiFanManager.findLastVideo(5));
	}

	@Test
	public void topicReadMarkSurvivesRestart() throws Exception {
		// The constructor takes the id "3_99" then the type "0"; isExist takes them in the reverse
		// order.
		TopicService.getInstance().saveToDB(new TopicList("3_99", "0"));

		// TopicService has no manager memory to clear; the checks below go through getInstance
		// after its statics are nulled.
		closeService(TopicService.class);

		assertTrue(TopicService.getInstance().isExist("0", "3_99"));
		// A neighbouring id stays unread, so the mark is per id and not any row.
		assertFalse(TopicService.getInstance().isExist("0", "3_98"));
	}

	@Test
	public void notificationReadMarkSurvivesRestart() throws Exception {
		NotificationEntity n = new NotificationEntity();
		n.setMsgid(42);
		ArrayList<NotificationEntity> list = new ArrayList<NotificationEntity>();
		list.add(n);
		NotificationsManager.setNotifications(list);
		// Set true, then false, so the stored row for 42 must hold the second value.
		NotificationsManager.setIconState(n, true);
		NotificationsManager.setIconState(n, false); // replaces the row of msgid 42
		NotificationsManager.findStateByMsgID(43); // in the status map, not in the list
		// The int overload sets the state of a message that isn't in the list.
		NotificationsManager.setIconState(43, false);

		// Clearing the map and nulling the service leaves the database as the only source of both
		// states.
		NotificationsManager.getIconStatusMap().clear();
		closeService(NotificationsDBService.class);
		NotificationsManager.loadNotificationsStatusFromDB();
		// The list is set again after loading, as a screen would after fetching; the states must
		// come from the loaded rows.
		NotificationsManager.setNotifications(list);

		assertFalse(NotificationsManager.findStateByMsgID(42));
		assertFalse(NotificationsManager.findStateByMsgID(43));
	}
}
