/*
 * greenDAO data access object that maps DBVideo to the FAV_VIDEOS SQLite table, with TVID as its
 * Long key. AbstractDao calls bindValues to fill insert and update statements, readEntity to build
 * objects from cursor rows, and readKey and getKey to identify rows. All of these use column
 * positions that follow the Properties ordinals 0 to 10. createTable and dropTable take a
 * SQLiteDatabase directly and need no DAO instance.
 */
package com.lorbenix.animation.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * DAO for table FAV_VIDEOS.
 */
public class FavVideosDao extends AbstractDao<DBVideo, Long> {

    public static final String TABLENAME = "FAV_VIDEOS";

    /**
     * Properties of entity DBVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 together with the primary-key flag marks TVID as the key column. Each ordinal
         * is the cursor offset for its column, and the ordinal plus one is its statement bind
         * index.
         */
        public final static Property Tvid = new Property(0, long.class, "tvid", true, "TVID");
        public final static Property Domain = new Property(1, String.class, "domain", false, "DOMAIN");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Latest = new Property(3, Integer.class, "latest", false, "LATEST");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Picurl = new Property(5, String.class, "picurl", false, "PICURL");
        public final static Property M3u8 = new Property(6, String.class, "m3u8", false, "M3U8");
        public final static Property Tvnumber = new Property(7, Integer.class, "tvnumber", false, "TVNUMBER");
        public final static Property Tagid = new Property(8, Integer.class, "tagid", false, "TAGID");
        public final static Property Lastplaytime = new Property(9, Long.class, "lastplaytime", false, "LASTPLAYTIME");
        public final static Property dateadded = new Property(10, Date.class, "dateadded", false, "DATEADDED");
    };

    
    public FavVideosDao(DaoConfig config) {
        super(config);
    }
    
    public FavVideosDao(DaoConfig config, FavVideosDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FAV_VIDEOS' (" + //
                "'TVID' INTEGER PRIMARY KEY NOT NULL ," + // 0: tvid
                "'DOMAIN' TEXT," + // 1: domain
                "'TITLE' TEXT," + // 2: title
                "'LATEST' INTEGER," + // 3: latest
                "'URL' TEXT," + // 4: url
                "'PICURL' TEXT," + // 5: picurl
                "'M3U8' TEXT," + // 6: m3u8
                "'TVNUMBER' INTEGER," + // 7: tvnumber
                "'TAGID' INTEGER," + // 8: tagid
                "'LASTPLAYTIME' INTEGER," + // 9: lastplaytime
                "'DATEADDED' INTEGER);"); // 10: dateadded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAV_VIDEOS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBVideo entity) {
        // The statement is reused between entities and null fields are skipped below. Without
        // clearing, a skipped index would keep the previous entity's value; after clearing it
        // binds as NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the column ordinal: tvid has ordinal 0 and binds at
        // 1.
        stmt.bindLong(1, entity.getTvid());
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(2, domain);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Integer latest = entity.getLatest();
        // The Integer is unboxed and widened to long, because SQLite INTEGER columns are bound
        // through bindLong.
        if (latest != null) {
            stmt.bindLong(4, latest);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(6, picurl);
        }
 
        String m3u8 = entity.getM3u8();
        if (m3u8 != null) {
            stmt.bindString(7, m3u8);
        }
 
        Integer tvnumber = entity.getTvnumber();
        if (tvnumber != null) {
            stmt.bindLong(8, tvnumber);
        }
 
        Integer tagid = entity.getTagid();
        if (tagid != null) {
            stmt.bindLong(9, tagid);
        }
 
        Long lastplaytime = entity.getLastplaytime();
        if (lastplaytime != null) {
            stmt.bindLong(10, lastplaytime);
        }
 
        Date dateadded = entity.getDateadded();
        if (dateadded != null) {
            // Dates are stored as milliseconds since the epoch; a Date 1.5 seconds after the epoch
            // is stored as 1500.
            stmt.bindLong(11, dateadded.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column read, so the key is always the first column at offset + 0.
        return cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DBVideo readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL becomes null rather than
        // whatever getInt or getLong would return. tvid is read unchecked because its column is
        // NOT NULL.
        DBVideo entity = new DBVideo( //
            cursor.getLong(offset + 0), // tvid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // domain
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // latest
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // picurl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // m3u8
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // tvnumber
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // tagid
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastplaytime
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)) // dateadded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBVideo entity, int offset) {
        // Refills an existing object instead of creating one. Every field is set, including nulls,
        // so no stale value from the object's earlier contents survives.
        entity.setTvid(cursor.getLong(offset + 0));
        entity.setDomain(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatest(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setM3u8(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTvnumber(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTagid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLastplaytime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDateadded(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBVideo entity, long rowId) {
        // TVID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id. An insert with an
        // explicit tvid therefore gets the same value back here.
        entity.setTvid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBVideo entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getTvid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows, which it finds by key.
        return true;
    }
    
    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
