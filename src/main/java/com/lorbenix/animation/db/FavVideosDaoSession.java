/*
 * Wraps one FavVideosDao for a database, built from the config the master registered.
 */
package com.lorbenix.animation.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class FavVideosDaoSession extends AbstractDaoSession {

	private final DaoConfig favVideosDaoConfig;

	private final FavVideosDao favVideosDao;

	public FavVideosDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// The config is cloned, so this session's identity scope leaves the master's map and other
		// sessions untouched.
		favVideosDaoConfig = daoConfigMap.get(FavVideosDao.class).clone();
		favVideosDaoConfig.initIdentityScope(type);

		favVideosDao = new FavVideosDao(favVideosDaoConfig, this);

		// Registered under DBVideo, the entity class, so session-level calls on a DBVideo reach
		// this DAO.
		registerDao(DBVideo.class, favVideosDao);
	}

	public FavVideosDao getFavVideosDao() {
		return favVideosDao;
	}

}
