/*
 * Opens the NOTIFICATIONS database on first use and moves read marks between it and
 * NotificationsManager. Each save writes one row per msgid, and the load copies every row into the
 * manager's status map.
 */
package com.lorbenix.animation.db;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.NotificationsManager;

import java.util.List;

public class NotificationsDBService {

	private static NotificationsDaoSession notificationsDaoSession;

	/**
	 * Inserts or replaces by msgid.
	 */
	public static void saveToNotificationsDb(Notifications notifications) {
		getNotificationsDaoSession().getNotificationsDao().insertOrReplace(notifications);
	}

	/**
	 * Puts each stored mark back into NotificationsManager's status map as it was saved (the map's
	 * value: true while the message is still new).
	 */
	public static void loadAllNotificationsFromDB() {
		List<Notifications> list = getNotificationsDaoSession().getNotificationsDao().loadAll();
		for (int i = 0; i < list.size(); i++) {
			// msgid is stored as a long but came in as an int, so the cast gives back the original
			// value.
			NotificationsManager.getIconStatusMap().put((int) list.get(i).getMsgid(), list.get(i).getIsread());
		}
	}

	private static NotificationsDaoSession getNotificationsDaoSession() {
		if (notificationsDaoSession == null) {
			// Opened on first use with App.instance as the context, so App.onCreate must already
			// have run. The database file is named NOTIFICATIONS, like its table.
			NotificationsDaoMaster.OpenHelper helper = new NotificationsDaoMaster.DevOpenHelper(App.instance, "NOTIFICATIONS", null);
			notificationsDaoSession = new NotificationsDaoMaster(helper.getWritableDatabase()).newSession();
		}
		return notificationsDaoSession;
	}
}
