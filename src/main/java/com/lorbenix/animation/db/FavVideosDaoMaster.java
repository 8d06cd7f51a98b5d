/*
 * Describes the FavVideos database schema, version 1, for greenDAO. OpenHelper creates the
 * FavVideosDao table in a new file, DevOpenHelper drops and recreates it when the version rises,
 * and the constructor registers FavVideosDao so newSession can build sessions. The same master
 * serves every file opened with it, such as DBRecentVideos.
 */
package com.lorbenix.animation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of its database.
 */
public class FavVideosDaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1;

	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created, so the table cannot exist yet.
			FavVideosDao.createTable(db, false);
		}
	}

	/** WARNING: Drops all table on Upgrade! */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version increase discards every stored row before the empty table is created
			// again.
			FavVideosDao.dropTable(db, true);
			onCreate(db);
		}
	}

	public FavVideosDaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(FavVideosDao.class);
	}

	public FavVideosDaoSession newSession() {
		// A Session scope caches loaded entities by key for as long as the session lives.
		return new FavVideosDaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public FavVideosDaoSession newSession(IdentityScopeType type) {
		return new FavVideosDaoSession(db, type, daoConfigMap);
	}

}
