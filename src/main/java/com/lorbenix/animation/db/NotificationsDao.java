/*
 * Maps Notifications objects to and from rows of the NOTIFICATIONS table for greenDAO, keyed by
 * msgid. The column order in Properties, the CREATE statement, bindValues and both readEntity
 * methods must stay the same, because all of them address columns by index.
 */
package com.lorbenix.animation.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table NOTIFICATIONS.
 */
public class NotificationsDao extends AbstractDao<Notifications, Long> {

	public static final String TABLENAME = "NOTIFICATIONS";

	/**
	 * Properties of entity Notifications.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The true flag marks msgid as the primary key. Ordinals 0 to 3 are the column indexes
		 * used by the cursor reads.
		 */
		public final static Property Msgid = new Property(0, long.class, "msgid", true, "MSGID");
		public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
		public final static Property Time = new Property(2, long.class, "time", false, "TIME");
		public final static Property Isread = new Property(3, boolean.class, "isread", false, "ISREAD");
	};

	public NotificationsDao(DaoConfig config) {
		super(config);
	}

	public NotificationsDao(DaoConfig config, NotificationsDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Declaring MSGID as INTEGER PRIMARY KEY makes it SQLite's rowid, so insertOrReplace with
		// an existing msgid replaces that row.
		db.execSQL("CREATE TABLE " + constraint + "'NOTIFICATIONS' (" + //
				"'MSGID' INTEGER PRIMARY KEY NOT NULL ," + // 0: msgid
				"'TITLE' TEXT," + // 1: title
				"'TIME' INTEGER NOT NULL ," + // 2: time
				"'ISREAD' INTEGER NOT NULL );"); // 3: isread
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTIFICATIONS'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Notifications entity) {
		// The statement is reused between entities, so old bindings are cleared first; a null
		// title then stays unbound and is stored as NULL.
		stmt.clearBindings();
		// SQLite binding indexes start at 1, one above the Properties ordinals.
		stmt.bindLong(1, entity.getMsgid());

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(2, title);
		}
		stmt.bindLong(3, entity.getTime());
		// Booleans are stored as 1 or 0.
		stmt.bindLong(4, entity.getIsread() ? 1l : 0l);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Notifications readEntity(Cursor cursor, int offset) {
		// Columns are read starting at offset, so this also works when they follow other columns
		// in a cursor. A NULL TITLE becomes a null title, and any nonzero ISREAD becomes true.
		Notifications entity = new Notifications( //
				cursor.getLong(offset + 0), // msgid
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
				cursor.getLong(offset + 2), // time
				cursor.getShort(offset + 3) != 0 // isread
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Notifications entity, int offset) {
		entity.setMsgid(cursor.getLong(offset + 0));
		entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTime(cursor.getLong(offset + 2));
		entity.setIsread(cursor.getShort(offset + 3) != 0);
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Notifications entity, long rowId) {
		// Because of the INTEGER PRIMARY KEY, rowId equals MSGID, so this writes back the same
		// key.
		entity.setMsgid(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Notifications entity) {
		if (entity != null) {
			// msgid is a primitive, so every non-null entity has a key, which is 0 if it was never
			// set.
			return entity.getMsgid();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
