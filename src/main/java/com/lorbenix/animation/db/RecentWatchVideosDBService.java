/*
 * Stores recently watched episodes in their own database file and moves them into
 * RecentWatchesManager. Saves and deletes act on single rows keyed by tvid. The load replaces the
 * manager's whole list, newest first.
 */
package com.lorbenix.animation.db;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.RecentWatchesManager;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent-watch twin of FavVideosDBService: the same FavVideosDao and DBVideo, in a database
 * of its own ("DBRecentVideos").
 */
public class RecentWatchVideosDBService {

	private static FavVideosDaoSession recentVideosDaoSession;

	/**
	 * Inserts or replaces by tvid. Each save carries a fresh DATEADDED, so a re-watched episode
	 * becomes the newest row.
	 */
	public static void saveToRecentVideosDb(DBVideo dbVideo) {
		getRecentVideosDaoSession().getFavVideosDao().insertOrReplace(dbVideo);
	}

	public static void removeFromRecentVideosDB(int tvID) {
		// The int id is widened to the long key; an id that has no row deletes nothing.
		getRecentVideosDaoSession().getFavVideosDao().deleteByKey((long) tvID);
	}

	/**
	 * Replaces RecentWatchesManager's list with the stored rows, newest DATEADDED first.
	 */
	public static void loadAllRecentVideosFromDB() {
		// Sorted by DATEADDED in descending order, so rows added at 100, 300 and 200 load as 300,
		// 200, 100.
		List<DBVideo> recentList = getRecentVideosDaoSession().getFavVideosDao().queryBuilder()
				.orderDesc(FavVideosDao.Properties.dateadded).list();
		ArrayList<VideoEntity> videosList = new ArrayList<VideoEntity>();
		for (int i = 0; i < recentList.size(); i++) {
			videosList.add(Utility.convertDBVideoToVideoEntity(recentList.get(i)));
		}
		// The manager's list is replaced, not merged, so an empty table gives an empty list.
		RecentWatchesManager.setVideosList(videosList);
	}

	private static FavVideosDaoSession getRecentVideosDaoSession() {
		if (recentVideosDaoSession == null) {
			// Opened on the first call with App.instance, so App.onCreate must already have run.
			FavVideosDaoMaster.OpenHelper helper = new FavVideosDaoMaster.DevOpenHelper(
					App.instance, "DBRecentVideos", null);
			recentVideosDaoSession = new FavVideosDaoMaster(helper.getWritableDatabase()).newSession();
		}
		return recentVideosDaoSession;
	}
}
