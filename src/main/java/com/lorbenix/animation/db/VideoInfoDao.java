/*
 * Maps VideoInfo objects to the VIDEO_INFO table for greenDAO, one row per tvid. TVID is an
 * INTEGER PRIMARY KEY, so saving a tvid again with insertOrReplace overwrites its watched time
 * instead of adding a row. The Properties ordinals, the CREATE statement and the cursor reads all
 * use the column order tvid, watchedtime.
 */
package com.lorbenix.animation.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table VIDEO_INFO.
 */
public class VideoInfoDao extends AbstractDao<VideoInfo, Long> {

	public static final String TABLENAME = "VIDEO_INFO";

	/**
	 * Properties of entity VideoInfo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 and the true flag make tvid the key column.
		 */
		public final static Property Tvid = new Property(0, long.class, "tvid", true, "TVID");
		public final static Property Watchedtime = new Property(1, long.class, "watchedtime", false, "WATCHEDTIME");
	};

	public VideoInfoDao(DaoConfig config) {
		super(config);
	}

	public VideoInfoDao(DaoConfig config, VideoInfoDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// WATCHEDTIME is NOT NULL, which matches the primitive field that always holds a value.
		db.execSQL("CREATE TABLE " + constraint + "'VIDEO_INFO' (" + //
				"'TVID' INTEGER PRIMARY KEY NOT NULL ," + // 0: tvid
				"'WATCHEDTIME' INTEGER NOT NULL );"); // 1: watchedtime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIDEO_INFO'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, VideoInfo entity) {
		stmt.clearBindings();
		// Both values are primitives, so no null checks are needed. Binding indexes start at 1.
		stmt.bindLong(1, entity.getTvid());
		stmt.bindLong(2, entity.getWatchedtime());
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public VideoInfo readEntity(Cursor cursor, int offset) {
		// Columns are read from offset, so these two may follow other columns in a cursor.
		VideoInfo entity = new VideoInfo( //
				cursor.getLong(offset + 0), // tvid
				cursor.getLong(offset + 1) // watchedtime
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, VideoInfo entity, int offset) {
		entity.setTvid(cursor.getLong(offset + 0));
		entity.setWatchedtime(cursor.getLong(offset + 1));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(VideoInfo entity, long rowId) {
		// With an INTEGER PRIMARY KEY the rowId is the tvid, so this writes back the same value.
		entity.setTvid(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(VideoInfo entity) {
		if (entity != null) {
			// A VideoInfo that was never given a tvid still reports key 0.
			return entity.getTvid();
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
