/*
 * Gives static access to the favorites database through a lazily created DAO master and session
 * over a writable SQLite file named DBFavVideos. It adds save, delete and load operations on
 * FavVideosDao. loadAllFavVideosFromDB pushes each stored row into FavoritesManager through
 * addFav.
 */
package com.lorbenix.animation.db;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.util.Utility;

import java.util.List;

public class FavVideosDBService {

	private static FavVideosDaoMaster favVideosDaoMaster;

	public static void saveToFavVideoDb(DBVideo dbVideo) {
		// A row is inserted only when no row with this tvid exists. An existing row is left as it
		// is, not updated with the new values.
		DBVideo fDbVideo = FavVideosDBService.getFavVideosDaoSession()
				.getFavVideosDao().load(dbVideo.getTvid());
		if (fDbVideo == null) {
			FavVideosDBService.getFavVideosDaoSession().getFavVideosDao()
					.insert(dbVideo);
		}
	}

	public static void removeFromFavVideosDB(int tvID) {
		FavVideosDBService.getFavVideosDaoSession().getFavVideosDao()
				.deleteByKey((long) tvID);
	}

	public static void loadAllFavVideosFromDB() {
		List<DBVideo> favsList = FavVideosDBService.getFavVideosDaoSession()
				.getFavVideosDao().loadAll();
		// addFav prepends each entry, so the in-memory list ends up in the reverse of loadAll's
		// order.
		if (favsList.size() != 0) {
			for (int i = 0; i < favsList.size(); i++) {
				FavoritesManager.addFav(Utility
						.convertDBVideoToVideoEntity(favsList.get(i)));
			}
		}
	}

	public static void removeAllFavVideos() {
		FavVideosDBService.getFavVideosDaoSession().getFavVideosDao()
				.deleteAll();
	}

	public static FavVideosDaoMaster getFavVideosDaoMaster() {
		// Created on the first call and cached afterwards. App.instance must already be set when
		// this runs, because it is the context for the open helper.
		if (favVideosDaoMaster == null) {
			FavVideosDaoMaster.OpenHelper helper = new FavVideosDaoMaster.DevOpenHelper(
					App.instance, "DBFavVideos", null);
			FavVideosDBService.favVideosDaoMaster = new FavVideosDaoMaster(
					helper.getWritableDatabase());
		}
		return favVideosDaoMaster;
	}

	private static FavVideosDaoSession favVideosDaoSession;

	public static FavVideosDaoSession getFavVideosDaoSession() {
		if (favVideosDaoSession == null) {
			// The session is made from the master, so the master is built first if it is still
			// missing.
			if (favVideosDaoMaster == null) {
				getFavVideosDaoMaster();
			}
			favVideosDaoSession = favVideosDaoMaster.newSession();
		}
		return favVideosDaoSession;
	}
}
