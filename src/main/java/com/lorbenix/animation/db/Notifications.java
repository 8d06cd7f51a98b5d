/*
 * Plain holder for one NOTIFICATIONS row, filled by NotificationsDao and written through its
 * bindValues.
 */
package com.lorbenix.animation.db;

/**
 * Entity mapped to table NOTIFICATIONS: the read mark of one notification.
 */
public class Notifications {

	/**
	 * msgid is the primary key, so saving a msgid again replaces its row.
	 */
	private long msgid;
	/**
	 * May be null, in which case bindValues stores NULL. setIconState(int, boolean) stores an
	 * empty string for messages that are not in the list.
	 */
	private String title;
	private long time;
	/**
	 * Holds NotificationsManager's status-map flag for the msgid, stored as 1 or 0.
	 */
	private boolean isread;

	public Notifications() {
	}

	public Notifications(long msgid, String title, long time, boolean isread) {
		this.msgid = msgid;
		this.title = title;
		this.time = time;
		this.isread = isread;
	}

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean getIsread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}

}
