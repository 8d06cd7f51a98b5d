/*
 * Maps ZhuiFan objects to the ZHUI_FAN table for greenDAO. Properties lists both columns, with
 * tagid as the key, and createTable and dropTable run the DDL. The overrides bind an entity into a
 * statement and rebuild one from a cursor. Column order must match across Properties, the DDL,
 * bindValues and both readers: bindings count from 1, while cursor reads use offset plus 0 or 1.
 */
package com.lorbenix.animation.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ZHUI_FAN.
 */
public class ZhuiFanDao extends AbstractDao<ZhuiFan, Long> {

	public static final String TABLENAME = "ZHUI_FAN";

	/**
	 * Properties of entity ZhuiFan.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Tagid = new Property(0, long.class, "tagid", true, "TAGID");
		public final static Property Lastvideo = new Property(1, String.class, "lastvideo", false, "LASTVIDEO");
	};

	public ZhuiFanDao(DaoConfig config) {
		super(config);
	}

	public ZhuiFanDao(DaoConfig config, ZhuiFanDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'ZHUI_FAN' (" + //
				"'TAGID' INTEGER PRIMARY KEY NOT NULL ," + // 0: tagid
				"'LASTVIDEO' TEXT);"); // 1: lastvideo
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ZHUI_FAN'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ZhuiFan entity) {
		// Clearing first means a null lastvideo leaves slot 2 as SQL NULL, not a value left from
		// an earlier bind on this statement.
		stmt.clearBindings();

		stmt.bindLong(1, entity.getTagid());

		String lastvideo = entity.getLastvideo();
		if (lastvideo != null) {
			stmt.bindString(2, lastvideo);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ZhuiFan readEntity(Cursor cursor, int offset) {
		// offset lets the entity be read where its columns start later in the cursor row; a SQL
		// NULL in column offset+1 becomes a null string.
		ZhuiFan entity = new ZhuiFan(cursor.getLong(offset + 0), // tagid
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // lastvideo
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ZhuiFan entity, int offset) {
		entity.setTagid(cursor.getLong(offset + 0));
		entity.setLastvideo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(ZhuiFan entity, long rowId) {
		// An INTEGER PRIMARY KEY column is SQLite's row id, so the new row id is written back as
		// tagid.
		entity.setTagid(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(ZhuiFan entity) {
		// A null entity gives a null key rather than throwing.
		if (entity != null) {
			return entity.getTagid();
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
