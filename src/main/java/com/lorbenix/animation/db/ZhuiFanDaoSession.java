/*
 * Sets up one greenDAO session for the ZHUI_FAN database. The constructor copies ZhuiFanDao's
 * config from the given map, gives the copy its own identity scope, then builds and registers the
 * DAO for ZhuiFan; clear() empties that scope.
 */
package com.lorbenix.animation.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class ZhuiFanDaoSession extends AbstractDaoSession {

	private final DaoConfig zhuiFanDaoConfig;

	private final ZhuiFanDao zhuiFanDao;

	public ZhuiFanDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// The clone keeps this session's cached entities separate from other sessions made from
		// the same map.
		zhuiFanDaoConfig = daoConfigMap.get(ZhuiFanDao.class).clone();
		zhuiFanDaoConfig.initIdentityScope(type);

		zhuiFanDao = new ZhuiFanDao(zhuiFanDaoConfig, this);

		registerDao(ZhuiFan.class, zhuiFanDao);
	}

	public void clear() {
		zhuiFanDaoConfig.getIdentityScope().clear();
	}

	public ZhuiFanDao getZhuiFanDao() {
		return zhuiFanDao;
	}

}
