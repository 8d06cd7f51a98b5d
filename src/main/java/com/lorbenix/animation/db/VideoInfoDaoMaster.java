/*
 * Opens the greenDAO database that holds the VideoInfo table and hands out sessions over it. The
 * OpenHelper subclasses create the table when Android first creates the database file.
 * DevOpenHelper rebuilds the table when the stored version is older than SCHEMA_VERSION. The
 * master registers VideoInfoDao, so every session it makes can clone that DAO's config.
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
public class VideoInfoDaoMaster extends AbstractDaoMaster {
	/**
	 * Given both to SQLiteOpenHelper and to AbstractDaoMaster; raising it makes Android call
	 * onUpgrade on databases created at an older version.
	 */
	public static final int SCHEMA_VERSION = 1;

	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			VideoInfoDao.createTable(db, false);
		}
	}

	/** WARNING: Drops all table on Upgrade! */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			VideoInfoDao.dropTable(db, true);
			// Reuses the fresh-install path, so the rebuilt table is the same as on a new
			// database.
			onCreate(db);
		}
	}

	public VideoInfoDaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// Must run before newSession, which looks VideoInfoDao.class up in daoConfigMap.
		registerDaoClass(VideoInfoDao.class);
	}

	public VideoInfoDaoSession newSession() {
		return new VideoInfoDaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public VideoInfoDaoSession newSession(IdentityScopeType type) {
		return new VideoInfoDaoSession(db, type, daoConfigMap);
	}

}
