/*
 * Keeps the current notification list and a map from msgid to flag, where true means a message is
 * still new, and copies each flag change into the NOTIFICATIONS table. At startup
 * loadNotificationsStatusFromDB fills the map from stored rows. setNotifications then installs a
 * list and adds true only for msgids the map lacks, so stored read marks survive. setIconState
 * updates the map and the DB together, and hasNewNotification checks the list against the map. All
 * state is static and has no locking.
 */
package com.lorbenix.animation.datamanager;

import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.db.Notifications;
import com.lorbenix.animation.db.NotificationsDBService;
import com.lorbenix.animation.model.NotificationEntity;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 通知中心管理类
 */
public class NotificationsManager implements GlobalConstants {
	/**
	 * 通知列表
	 */
	private static ArrayList<NotificationEntity> notifications = new ArrayList<NotificationEntity>();

	/**
	 * 获取通知列表
	 * 
	 * @return
	 */
	public static ArrayList<NotificationEntity> getNotifications() {
		// Returns the live list last given to setNotifications, not a copy.
		return notifications;
	}

	/**
	 * 每条消息新旧状态的标志
	 */
	private static HashMap<Integer, Boolean> iconStatusMap = new HashMap<Integer, Boolean>();

	/**
	 * Returns the live map; NotificationsDBService writes stored flags straight into it.
	 */
	public static HashMap<Integer, Boolean> getIconStatusMap() {
		return iconStatusMap;
	}

	/**
	 * 初始化消息的新旧状态
	 */
	private static void resetIconStatusMap() {
		// Every message currently in the list starts as new (true).
		iconStatusMap = new HashMap<Integer, Boolean>();
		// The map is replaced, not cleared. A map obtained earlier from getIconStatusMap keeps its
		// old entries, and msgids missing from the list lose any state loaded from the DB.
		for (int i = 0; i < notifications.size(); i++) {
			iconStatusMap.put(notifications.get(i).getMsgid(), true);

		}
	}

	/**
	 * 设置消息的状态为 已读 和 未读
	 * 
	 * @param entity
	 *            消息
	 * @param state
	 *            状态标志
	 */
	public static void setIconState(NotificationEntity entity, boolean state) {
		// Writes the map and the DB row together, so the stored read state matches what the list
		// shows.
		iconStatusMap.put(entity.getMsgid(), state);
		// The ISREAD column receives the map's flag as it is, so a stored true means new, which
		// matches how the load puts it back.
		Notifications dbNotification = new Notifications();
		dbNotification.setIsread(state);
		dbNotification.setMsgid(entity.getMsgid());
		dbNotification.setTime(entity.getTime());
		dbNotification.setTitle(entity.getTitle());
		NotificationsDBService.saveToNotificationsDb(dbNotification);
	}

	/**
	 * A msgid of a message in the current list is saved with its message's time and title. Any
	 * other msgid, even one already in the map, is saved with time 0 and an empty title.
	 */
	public static void setIconState(int msgid, boolean state) {

		// Looks in the current list first, so the saved row keeps the message's real time and
		// title.
		NotificationEntity entity = findNotificationByMsgID(msgid);
		if (entity != null) {
			setIconState(entity, state);
		} else {
			iconStatusMap.put(msgid, state);
			Notifications dbNotification = new Notifications();
			dbNotification.setIsread(state);
			dbNotification.setMsgid(msgid);
			dbNotification.setTime(0l);
			dbNotification.setTitle("");
			NotificationsDBService.saveToNotificationsDb(dbNotification);
		}
	}

	/**
	 * 根据ID获取空间中的一个消息
	 * 
	 * @param msgid
	 * @return 成功返回消息的实体类，失败返回null
	 */
	public static NotificationEntity findNotificationByMsgID(int msgid) {
		// A linear scan that returns the first entry with this msgid; a duplicate later in the
		// list is never returned.
		for (int i = 0; i < notifications.size(); i++) {
			if (notifications.get(i).getMsgid() == msgid) {
				return notifications.get(i);
			}
		}
		return null;
	}

	/**
	 * 根据ID获取某个消息是否是新消息
	 * 
	 * @param msgid
	 * @return 如果存在返回该消息状态，不存在返回true
	 */
	public static boolean findStateByMsgID(int msgid) {

		// An unseen msgid is recorded as new, so later calls for it return the same answer.
		if (!iconStatusMap.containsKey(msgid)) {
			iconStatusMap.put(msgid, true);

		}
		// The key is present at this point, and every value put into the map is an autoboxed
		// primitive, so get never returns null here.
		return iconStatusMap.get(msgid);
	}

	/**
	 * 设置消息
	 * 
	 * @param notifications
	 */
	public static void setNotifications(ArrayList<NotificationEntity> notifications) {
		// Keeps the state of msgids already seen. Only new msgids are added, marked as unread
		// (true).
		NotificationsManager.notifications = notifications;
		// The list passed in is kept by reference, so later changes the caller makes show up here.
		// For example, a map holding 7→false and a new list with msgids 7 and 8 ends with 7→false
		// and 8→true.
		for (int i = 0; i < notifications.size(); i++) {
			if (!iconStatusMap.containsKey(notifications.get(i).getMsgid())) {
				iconStatusMap.put(notifications.get(i).getMsgid(), true);
			}

		}
	}

	/**
	 * 关于本地消息列表的设置
	 */
	public static void loadNotificationsStatusFromDB() {
		// Only the map is loaded; the list stays as it is until setNotifications is called.
		NotificationsDBService.loadAllNotificationsFromDB();

	}

	/**
	 * 是否有未读的通知消息到来
	 * 
	 * @return true or false
	 */
	public static boolean hasNewNotification() {
		// Returns true as soon as any listed message is still marked true. An empty list gives
		// false.
		for (int i = 0; i < notifications.size(); i++) {
			// A false entry means read, so the loop moves on. For example, flags false, false,
			// true return true at the third message.
			if (iconStatusMap.get(notifications.get(i).getMsgid())) {
				return true;
			}
		}
		return false;
	}
}
