/*
 * Gives one VideoInfoDao bound to this session's own copy of the master's config, so each session
 * keeps its own identity scope over the same database.
 */
package com.lorbenix.animation.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class VideoInfoDaoSession extends AbstractDaoSession {

	private final DaoConfig videoInfoDaoConfig;

	private final VideoInfoDao videoInfoDao;

	public VideoInfoDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloned so that initIdentityScope below changes only this session's copy; if the master
		// never registered VideoInfoDao, get returns null and clone throws NullPointerException.
		videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
		videoInfoDaoConfig.initIdentityScope(type);

		videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);

		registerDao(VideoInfo.class, videoInfoDao);
	}

	public VideoInfoDao getVideoInfoDao() {
		return videoInfoDao;
	}

}
