/*
 * Holds one topic entry (tv id, picture, domain, title, description, link, m3u8 and reply count),
 * all as strings mapped from JSON by Gson. Some field names differ from their JSON keys: mPic
 * comes from picurl and mLink from url, through FIELD_PIC and FIELD_LINK. The Parcel constructor
 * and writeToParcel move all eight strings in one order starting with mTvid. Since every value is
 * a String, a mismatch would swap contents rather than fail.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicsListEntity implements Parcelable {

    /**
     * Here the constant names differ from their values. What Gson matches are the string values:
     * picurl for the picture and url for the link.
     */
    private static final String FIELD_PIC = "picurl";
    private static final String FIELD_REPLYNUM = "replynum";
    private static final String FIELD_DOMAIN = "domain";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_DESC = "desc";
    private static final String FIELD_LINK = "url";
    private static final String FIELD_M3U8 = "m3u8";
    private static final String FIELD_TVID = "tvid";

    @SerializedName(FIELD_TVID)
    private String mTvid;

    @SerializedName(FIELD_PIC)
    private String mPic;

    @SerializedName(FIELD_DOMAIN)
    private String mDomain;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_DESC)
    private String mDesc;

    @SerializedName(FIELD_LINK)
    private String mLink;

    @SerializedName(FIELD_M3U8)
    private String mM3u8;

    /**
     * Stored as the text received; nothing here converts it to a number.
     */
    @SerializedName(FIELD_REPLYNUM)
    private String mReplynum;

    /**
     * The no-arg constructor is used by Gson before it fills the fields.
     */
    public TopicsListEntity() {

    }

    public String getReplynum() {
        return mReplynum;
    }

    public void setReplynum(String replynum) {
        this.mReplynum = replynum;
    }

    public void setTvid(String tvid) {
        this.mTvid = tvid;
    }

    public String getTvid() {
        return mTvid;
    }

    public void setPic(String pic) {
        this.mPic = pic;
    }

    public String getPic() {
        return mPic;
    }

    public void setDomain(String domain) {
        this.mDomain = domain;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getLink() {
        return mLink;
    }

    public void setM3u8(String m3u8) {
        this.mM3u8 = m3u8;
    }

    public String getM3u8() {
        return mM3u8;
    }

    /**
     * Starts with mTvid and ends with mReplynum, the same order writeToParcel uses. This order
     * differs from the order of the field declarations, so follow writeToParcel, not the class
     * layout.
     */
    public TopicsListEntity(Parcel in) {
        mTvid = in.readString();
        mPic = in.readString();
        mDomain = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mLink = in.readString();
        mM3u8 = in.readString();
        mReplynum = in.readString();
    }

    public static final Parcelable.Creator<TopicsListEntity> CREATOR = new Creator<TopicsListEntity>() {

        @Override
        public TopicsListEntity[] newArray(int size) {
            return new TopicsListEntity[size];
        }

        @Override
        public TopicsListEntity createFromParcel(Parcel in) {
            return new TopicsListEntity(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTvid);
        dest.writeString(mPic);
        dest.writeString(mDomain);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mLink);
        dest.writeString(mM3u8);
        dest.writeString(mReplynum);
    }

    @Override
    public String toString() {
        // Leaves out mTvid and mReplynum, and labels mPic and mLink as pic and link rather than by
        // their JSON keys.
        return "pic = " + mPic + ", " + FIELD_DOMAIN + " = " + mDomain + ", "
                + FIELD_TITLE + " = " + mTitle + ", " + FIELD_DESC
                + " = " + mDesc + ", link = " + mLink + ", "
                + FIELD_M3U8 + " = " + mM3u8;
    }

}
