/*
 * Sets up one greenDAO session for the topic database. The constructor clones the TopicListDao
 * config from the map it is given, gives the copy its own identity scope, then builds the DAO on
 * it and registers it for TopicList.
 */
package com.lorbenix.animation.db.Topic;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig topicListDaoConfig;

	private final TopicListDao topicListDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps this session's identity scope apart from other sessions built from the
		// same config map.
		topicListDaoConfig = daoConfigMap.get(TopicListDao.class).clone();
		topicListDaoConfig.initIdentityScope(type);

		topicListDao = new TopicListDao(topicListDaoConfig, this);

		registerDao(TopicList.class, topicListDao);
	}

	public void clear() {
		topicListDaoConfig.getIdentityScope().clear();
	}

	public TopicListDao getTopicListDao() {
		return topicListDao;
	}

}
