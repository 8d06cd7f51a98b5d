/*
 * Keeps a most-recent-first list of watched videos, keyed by tvid and capped at LIMITS entries.
 * The list is mirrored into the recent-videos database through RecentWatchVideosDBService. Unlike
 * the favorites manager, adding a video here also saves it, and removeVideo also deletes its row.
 */
package com.lorbenix.animation.datamanager;

import com.lorbenix.animation.db.RecentWatchVideosDBService;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;

public class RecentWatchesManager {
	/**
	 * The initial capacity equals LIMITS. resetVideoList assigns a new list rather than clearing
	 * this one, so a list returned earlier by getVideosList keeps its old contents.
	 */
	private static ArrayList<VideoEntity> videosList = new ArrayList<VideoEntity>(30);
	private static final int LIMITS = 30;

	public static ArrayList<VideoEntity> getVideosList() {
		return videosList;
	}

	public static void setVideosList(ArrayList<VideoEntity> videosList) {
		RecentWatchesManager.videosList = videosList;
	}

	public static void resetVideoList() {
		videosList = new ArrayList<VideoEntity>();
	}

	public static void addWatchedVideo(VideoEntity videoEntity) {
		int tvidtempindex = -1;
		for (int i = 0; i < videosList.size(); i++) {
			if (videosList.get(i).getTvid() == videoEntity.getTvid()) {
				tvidtempindex = i;
			}
		}
		if (tvidtempindex == -1) {
			// When the list is full, the entry at index LIMITS-1 is dropped from both the list and
			// the database before the new video is prepended. With 30 entries, the 30th goes and
			// the new one becomes first, leaving 30.
			if (videosList.size() >= LIMITS) {
				removeVideo(videosList.get(LIMITS - 1));
			}
			videosList.add(0, videoEntity);
		} else {
			videosList.remove(tvidtempindex);
			// The recursive call finds no match and prepends. Both that call and this one then
			// reach the save below, so a moved entry is written twice.
			addWatchedVideo(videoEntity);
		}

		RecentWatchVideosDBService.saveToRecentVideosDb(Utility
				.convertVideoEntityToDBVideo(videoEntity));
	}

	public static void removeVideo(VideoEntity videoEntity) {
		videosList.remove(videoEntity);
		removeFromDB(videoEntity.getTvid());
	}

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
		RecentWatchVideosDBService.saveToRecentVideosDb(Utility
				.convertVideoEntityToDBVideo(videoEntity));
	}

	public static void loadFromDB() {
		RecentWatchVideosDBService.loadAllRecentVideosFromDB();
	}

	public static void loadAllRecentWatchedVideosFromDB() {
		RecentWatchVideosDBService.loadAllRecentVideosFromDB();
	}

	public static void removeFromDB(int tvID) {
		RecentWatchVideosDBService.removeFromRecentVideosDB(tvID);
	}

	/* end DB */

	public static void removeList(ArrayList<VideoEntity> toremove) {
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
