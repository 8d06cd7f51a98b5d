/*
 * Holds one entry with a picture URL, share domain, title, URL, description and an isdefault
 * value, all kept as strings and mapped from JSON by Gson through the FIELD_ keys. It parcels the
 * six strings in a fixed order (picurl, sharedomain, title, url, desc, isdefault), and the Parcel
 * constructor reads them back in that order. Because every field is a String, reordering one side
 * would not fail; it would silently swap values between fields.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Row implements Parcelable {

    private static final String FIELD_PICURL = "picurl";
    private static final String FIELD_SHAREDOMAIN = "sharedomain";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_URL = "url";
    private static final String FIELD_DESC = "desc";
    private static final String FIELD_ISDEFAULT = "isdefault";

    @SerializedName(FIELD_PICURL)
    private String mPicurl;

    @SerializedName(FIELD_SHAREDOMAIN)
    private String mSharedomain;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_URL)
    private String mUrl;

    @SerializedName(FIELD_DESC)
    private String mDesc;

    /**
     * Kept as a String, so callers compare its text themselves; no boolean conversion happens
     * here.
     */
    @SerializedName(FIELD_ISDEFAULT)
    private String mIsdefault;

    /**
     * The no-arg constructor lets Gson create an empty Row before setting its fields.
     */
    public Row() {

    }

    public void setPicurl(String picurl) {
        this.mPicurl = picurl;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setSharedomain(String sharedomain) {
        this.mSharedomain = sharedomain;
    }

    public String getSharedomain() {
        return mSharedomain;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setIsdefault(String isdefault) {
        this.mIsdefault = isdefault;
    }

    public String getIsdefault() {
        return mIsdefault;
    }

    /**
     * Field order must mirror writeToParcel exactly. readString returns whatever string sits at
     * each position, including null.
     */
    public Row(Parcel in) {
        mPicurl = in.readString();
        mSharedomain = in.readString();
        mTitle = in.readString();
        mUrl = in.readString();
        mDesc = in.readString();
        mIsdefault = in.readString();
    }

    public static final Parcelable.Creator<Row> CREATOR = new Creator<Row>() {

        @Override
        public Row[] newArray(int size) {
            return new Row[size];
        }

        @Override
        public Row createFromParcel(Parcel in) {
            return new Row(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPicurl);
        dest.writeString(mSharedomain);
        dest.writeString(mTitle);
        dest.writeString(mUrl);
        dest.writeString(mDesc);
        dest.writeString(mIsdefault);
    }

    @Override
    public String toString() {
        // Prints every field, using the JSON key names as labels.
        return FIELD_PICURL + " = " + mPicurl + ", " + FIELD_SHAREDOMAIN + " = " + mSharedomain + ", "
                + FIELD_TITLE + " = " + mTitle + ", " + FIELD_URL + " = " + mUrl + ", "
                + FIELD_DESC + " = " + mDesc + ", " + FIELD_ISDEFAULT + " = " + mIsdefault;
    }
}
