/*
 * Keeps one lazily opened VIDEO_INFO database and its session in static fields. It loads every
 * stored VideoInfo into VideoInfoManager and saves entries keyed by tvid. getVideoInfoDaoSession()
 * opens the database on first use, so the other methods work without a set-up call.
 */
package com.lorbenix.animation.db;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.VideoInfoManager;

import java.util.List;

/**
 * 视频信息
 * 
 */
public class VideoInfoService {

	private static VideoInfoDaoMaster videoInfoDaoMaster;
	private static VideoInfoDaoSession videoInfoDaoSession;

	public static VideoInfoDaoMaster getVideoInfoDaoMaster() {
		if (videoInfoDaoMaster == null) {
			VideoInfoDaoMaster.OpenHelper helper = new VideoInfoDaoMaster.DevOpenHelper(App.instance, "VIDEO_INFO", null);
			videoInfoDaoMaster = new VideoInfoDaoMaster(helper.getWritableDatabase());
		}
		return videoInfoDaoMaster;
	}

	public static VideoInfoDaoSession getVideoInfoDaoSession() {
		if (videoInfoDaoSession == null) {
			// A session is built from the master's database, so the master is created first if
			// missing.
			if (videoInfoDaoMaster == null) {
				getVideoInfoDaoMaster();
			}
			videoInfoDaoSession = videoInfoDaoMaster.newSession();
		}
		return videoInfoDaoSession;
	}

	public static void loadAllToCache() {
		List<VideoInfo> list = getVideoInfoDaoSession().getVideoInfoDao().loadAll();
		for (int i = 0; i < list.size(); i++) {
			VideoInfoManager.addVideoInfo(list.get(i));
		}
	}

	/**
	 * Looks up by tvid first: a missing key leads to an insert, and an existing key overwrites
	 * that row with this object's values.
	 */
	public static void saveToDB(VideoInfo videoInfo) {
		VideoInfo exist = getVideoInfoDaoSession().getVideoInfoDao().load(videoInfo.getTvid());
		if (exist == null) {
			getVideoInfoDaoSession().getVideoInfoDao().insert(videoInfo);
		} else {
			getVideoInfoDaoSession().getVideoInfoDao().update(videoInfo);
		}
	}

}
