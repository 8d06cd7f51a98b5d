/*
 * Describes one video item: domain, title, ids and counters, URLs, a last play time, progress, a
 * reserved string and a description. Gson fills it from the keys annotated on each field, and it
 * is parceled for passing between Android components. All state lives in plain fields with getters
 * and setters, and nothing is derived or validated. The parcel layout is thirteen values in a
 * fixed order: seven strings, four ints, one long and one double, interleaved as writeToParcel
 * lists them. The Parcel constructor must read them in exactly that sequence.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoEntity implements Parcelable {

    private static final String FIELD_DOMAIN = "domain";
    @SerializedName(FIELD_DOMAIN)
    private String mDomain;
    private static final String FIELD_TITLE = "title";
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    private static final String FIELD_TVID = "tvid";
    /**
     * This int, like the other ints and the long, stays at 0 when its key is missing from the
     * JSON, because Gson sets only the fields whose keys it finds.
     */
    @SerializedName(FIELD_TVID)
    private int mTvid;
    private static final String FIELD_LATEST = "latest";
    @SerializedName(FIELD_LATEST)
    private int mLatest;
    private static final String FIELD_URL = "url";
    @SerializedName(FIELD_URL)
    private String mUrl;
    private static final String FIELD_PICURL = "picurl";
    @SerializedName(FIELD_PICURL)
    private String mPicurl;
    private static final String FIELD_M3U8 = "m3u8";
    @SerializedName(FIELD_M3U8)
    private String mM3u8;
    private static final String FIELD_TVNUMBER = "tvnumber";
    @SerializedName(FIELD_TVNUMBER)
    private int mTvnumber;
    @SerializedName("tagid")
    private int mTagID;
    /**
     * This is kept as a long and parceled with writeLong, so values above 2147483647 are not
     * truncated.
     */
    @SerializedName("lastplaytime")
    private long mLastplaytime;
    /**
     * This field has no SerializedName, so Gson binds it by its own field name, "progress". It is
     * still carried through the parcel, between the last play time and the reserved string.
     */
    private double progress;

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    private static final String FIELD_RESERVED = "reserved";
    @SerializedName(FIELD_RESERVED)
    private String mReserved;
    @SerializedName("desc")
    private String mDesc;

    public VideoEntity() {
    }

    public void setDomain(String domain) {
        this.mDomain = domain;
    }

    public String getDomain() {
        return this.mDomain;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setTvid(int tvid) {
        this.mTvid = tvid;
    }

    public int getTvid() {
        return this.mTvid;
    }

    public void setLatest(int latest) {
        this.mLatest = latest;
    }

    public int getLatest() {
        return this.mLatest;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public void setPicurl(String picurl) {
        this.mPicurl = picurl;
    }

    public String getPicurl() {
        return this.mPicurl;
    }

    public void setM3u8(String m3u8) {
        this.mM3u8 = m3u8;
    }

    public String getM3u8() {
        return this.mM3u8;
    }

    public void setTvnumber(int tvnumber) {
        this.mTvnumber = tvnumber;
    }

    public int getTvnumber() {
        return this.mTvnumber;
    }

    public void setTagID(int tagID) {
        this.mTagID = tagID;
    }

    public int getTagID() {
        return this.mTagID;
    }

    public void setLastplaytime(long lastplaytime) {
        this.mLastplaytime = lastplaytime;
    }

    public long getLastPlayTime() {
        return mLastplaytime;
    }

    public void setReserved(String reserved) {
        this.mReserved = reserved;
    }

    public String getReserved() {
        return this.mReserved;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * The read order mirrors writeToParcel: domain, title, tvid, latest, url, picurl, m3u8,
     * tvnumber, tagid, lastplaytime, progress, reserved, desc. For example, calling readDouble
     * before readLong would reinterpret the eight bytes of lastplaytime as progress and the
     * reverse, with no error raised.
     */
    public VideoEntity(Parcel in) {
        this.mDomain = in.readString();
        this.mTitle = in.readString();
        this.mTvid = in.readInt();
        this.mLatest = in.readInt();
        this.mUrl = in.readString();
        this.mPicurl = in.readString();
        this.mM3u8 = in.readString();
        this.mTvnumber = in.readInt();
        this.mTagID = in.readInt();
        this.mLastplaytime = in.readLong();
        this.progress = in.readDouble();
        this.mReserved = in.readString();
        this.mDesc = in.readString();
    }

    public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {

        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added at the same position here and in the constructor. Appending it
     * after desc keeps the existing thirteen positions unchanged.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDomain);
        dest.writeString(mTitle);
        dest.writeInt(mTvid);
        dest.writeInt(mLatest);
        dest.writeString(mUrl);
        dest.writeString(mPicurl);
        dest.writeString(mM3u8);
        dest.writeInt(mTvnumber);
        dest.writeInt(mTagID);
        dest.writeLong(mLastplaytime);
        dest.writeDouble(progress);
        dest.writeString(mReserved);
        dest.writeString(mDesc);
    }

    @Override
    public String toString() {
        return "domain = " + mDomain + ", tvtitle = " + mTitle + ", tvid = " + mTvid + ", "
                + "latest = " + mLatest + ", url = " + mUrl + ", picurl = " + mPicurl + ", "
                + "m3u8 = " + mM3u8 + ", tvnumber = " + mTvnumber + ", tvtagid = " + mTagID + ", "
                + "lastplaytime = " + mLastplaytime + ", progress = " + progress + ", reserved = " + mReserved + ", "
                + "desc = " + mDesc;
    }
}
