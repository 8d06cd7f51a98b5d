/*
 * Wraps one NotificationsDao for the NOTIFICATIONS database, built from the config the master
 * registered.
 */
package com.lorbenix.animation.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class NotificationsDaoSession extends AbstractDaoSession {

	private final DaoConfig notificationsDaoConfig;

	private final NotificationsDao notificationsDao;

	public NotificationsDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// The config is cloned, so this session's identity scope leaves the master's map and other
		// sessions untouched.
		notificationsDaoConfig = daoConfigMap.get(NotificationsDao.class).clone();
		notificationsDaoConfig.initIdentityScope(type);

		notificationsDao = new NotificationsDao(notificationsDaoConfig, this);

		// Registered under Notifications, the entity class, so session-level calls on a
		// Notifications reach this DAO.
		registerDao(Notifications.class, notificationsDao);
	}

	public NotificationsDao getNotificationsDao() {
		return notificationsDao;
	}

}
