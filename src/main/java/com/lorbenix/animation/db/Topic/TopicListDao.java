/*
 * Maps TopicList objects to the TOPIC_LIST table for greenDAO. No column is unique, so nothing
 * stops duplicates: inserting the same id and type twice stores two rows, and insertOrReplace has
 * nothing to replace. Lookups have to use queries on the ID and TYPE properties.
 */
package com.lorbenix.animation.db.Topic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TOPIC_LIST. The entity has no primary key, so the key type is Void and
 * load/update/delete by key are not available.
 */
public class TopicListDao extends AbstractDao<TopicList, Void> {

	public static final String TABLENAME = "TOPIC_LIST";

	/**
	 * Properties of entity TopicList.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The false flag marks that neither property is a primary key.
		 */
		public final static Property Id = new Property(0, String.class, "id", false, "ID");
		public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
	};

	public TopicListDao(DaoConfig config) {
		super(config);
	}

	public TopicListDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Both columns are plain TEXT with no constraint, so NULL and repeated values are both
		// accepted.
		db.execSQL("CREATE TABLE " + constraint + "'TOPIC_LIST' (" + //
				"'ID' TEXT," + // 0: id
				"'TYPE' TEXT);"); // 1: type
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOPIC_LIST'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, TopicList entity) {
		// Clearing comes first because a null field is skipped, and without the clear the previous
		// entity's value would stay bound.
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}

		String type = entity.getType();
		if (type != null) {
			stmt.bindString(2, type);
		}
	}

	/** @inheritdoc */
	@Override
	public Void readKey(Cursor cursor, int offset) {
		// No key column exists, so every row reads with a null key.
		return null;
	}

	/** @inheritdoc */
	@Override
	public TopicList readEntity(Cursor cursor, int offset) {
		// Column 0 is ID and column 1 is TYPE, both counted from offset.
		TopicList entity = new TopicList( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // type
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, TopicList entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
	}

	/** @inheritdoc */
	@Override
	protected Void updateKeyAfterInsert(TopicList entity, long rowId) {
		// Unsupported or missing PK type
		return null;
	}

	/** @inheritdoc */
	@Override
	public Void getKey(TopicList entity) {
		return null;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
