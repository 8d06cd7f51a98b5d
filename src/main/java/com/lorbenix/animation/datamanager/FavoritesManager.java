/*
 * Holds the favorites as a static list of VideoEntity objects, keyed by tvid and kept newest
 * first, and passes persistence calls on to FavVideosDBService. The list and the database are
 * changed by separate calls: addFav never writes rows, and saveToDB or removeFromDB must be called
 * for that. loadFromDB fills the list by feeding each stored row back through addFav.
 */
package com.lorbenix.animation.datamanager;

import com.lorbenix.animation.db.FavVideosDBService;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;

public class FavoritesManager {
	private static ArrayList<VideoEntity> videosList = new ArrayList<VideoEntity>();

	public static ArrayList<VideoEntity> getVideosList() {
		return videosList;
	}

	public static void setVideosList(ArrayList<VideoEntity> videosList) {
		FavoritesManager.videosList = videosList;
	}

	public static void resetVideoList() {
		videosList.clear();
	}

	/**
	 * Only the last matching index is recorded. Each recursive pass removes one match until none
	 * remain, and then the entity is prepended. For example, [A, B, C] plus a new B gives [B', A,
	 * C].
	 */
	public static void addFav(VideoEntity videoEntity) {
		int tvidtempindex = -1;
		for (int i = 0; i < videosList.size(); i++) {
			if (videosList.get(i).getTvid() == videoEntity.getTvid()) {
				tvidtempindex = i;
			}
		}
		if (tvidtempindex == -1) {
			videosList.add(0, videoEntity);
		} else {
			videosList.remove(tvidtempindex);
			addFav(videoEntity);
		}
	}

	public static void removeVideo(int tvID) {
		// getVideoByID returns null for an unknown tvid, and ArrayList.remove(null) then removes
		// nothing unless the list holds a null element.
		videosList.remove(getVideoByID(tvID));
	}

	public static boolean checkExisted(int tvid) {
		boolean flag = false;
		for(VideoEntity v:videosList){
			if(tvid == v.getTvid()){
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns the last entry with this tvid, or null when there is none.
	 */
	public static VideoEntity getVideoByID(int tvID) {
		VideoEntity ve = null;
		for (VideoEntity v : videosList) {
			if (v.getTvid() == tvID) {
				ve = v;
			}
		}
		if (ve == null) {
			ve = null;
		}
		return ve;

	}

	/* DB */

	public static void saveToDB(VideoEntity videoEntity) {
		FavVideosDBService.saveToFavVideoDb(Utility
				.convertVideoEntityToDBVideo(videoEntity));
	}

	public static void loadFromDB() {
		FavVideosDBService.loadAllFavVideosFromDB();
	}

	public static void removeFromDB(int tvID) {
		FavVideosDBService.removeFromFavVideosDB(tvID);
	}

	/* end DB */

	public static void removeList(ArrayList<VideoEntity> toremove) {
		// The iterator's remove lets entries be dropped during the walk, once per entry even when
		// the removal list names it twice. Entries are matched by tvid, not by object identity.
		Iterator<VideoEntity> veIt = videosList.iterator();
		while (veIt.hasNext()) {
			VideoEntity v = veIt.next();
			for (int i = 0; i < toremove.size(); i++) {
				if (toremove.get(i).getTvid() == v.getTvid()) {
					veIt.remove();
					break;
				}
			}
		}
	}
}
