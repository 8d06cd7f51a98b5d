/*
 * Row object for the FAV_VIDEOS table; FavVideosDao reads and writes it column by column. tvid is
 * the primary key. Every other field is a wrapper or reference type, so a NULL column stays null
 * instead of becoming 0.
 */
package com.lorbenix.animation.db;

import java.util.Date;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table FAV_VIDEOS.
 */
public class DBVideo {

    /**
     * A primitive, so it is never null and defaults to 0. FavVideosDao.updateKeyAfterInsert
     * overwrites it with the row id after an insert.
     */
    private long tvid;
    private String domain;
    private String title;
    private Integer latest;
    private String url;
    private String picurl;
    private String m3u8;
    private Integer tvnumber;
    private Integer tagid;
    /**
     * Stored in an INTEGER column; a null value leaves the column NULL.
     */
    private Long lastplaytime;
    /**
     * FavVideosDao stores this as epoch milliseconds via getTime and rebuilds it with new Date
     * when reading.
     */
    private Date dateadded;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public DBVideo() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public DBVideo(long tvid) {
        this.tvid = tvid;
    }

    /**
     * Arguments follow the column order that FavVideosDao.readEntity passes, which matches the
     * Properties ordinals 0 to 10. Reordering parameters here would put values into the wrong
     * fields.
     */
    public DBVideo(long tvid, String domain, String title, Integer latest, String url, String picurl, String m3u8, Integer tvnumber, Integer tagid, Long lastplaytime, Date dateadded) {
        this.tvid = tvid;
        this.domain = domain;
        this.title = title;
        this.latest = latest;
        this.url = url;
        this.picurl = picurl;
        this.m3u8 = m3u8;
        this.tvnumber = tvnumber;
        this.tagid = tagid;
        this.lastplaytime = lastplaytime;
        this.dateadded = dateadded;
    }

    // KEEP CONSTRUCTORS - put your constructors here
    // KEEP CONSTRUCTORS END

    public long getTvid() {
        return tvid;
    }

    public void setTvid(long tvid) {
        this.tvid = tvid;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getLatest() {
        return latest;
    }

    public void setLatest(Integer latest) {
        this.latest = latest;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public Integer getTvnumber() {
        return tvnumber;
    }

    public void setTvnumber(Integer tvnumber) {
        this.tvnumber = tvnumber;
    }

    public Integer getTagid() {
        return tagid;
    }

    public void setTagid(Integer tagid) {
        this.tagid = tagid;
    }

    public Long getLastplaytime() {
        return lastplaytime;
    }

    public void setLastplaytime(Long lastplaytime) {
        this.lastplaytime = lastplaytime;
    }

    public Date getDateadded() {
        return dateadded;
    }

    public void setDateadded(Date dateadded) {
        this.dateadded = dateadded;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
