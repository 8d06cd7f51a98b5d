/*
 * Holds a tag entry with a picture URL, reserved text, a tag name and a numeric tag id, mapped
 * from JSON by Gson through the FIELD_ keys and passed between components as a Parcelable.
 * writeToParcel stores the three strings and then the int, and the Parcel constructor reads them
 * in that same order.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Theatre implements Parcelable {

    private static final String FIELD_PICURL = "picurl";
    private static final String FIELD_RESERVED = "reserved";
    private static final String FIELD_TAGNAME = "tagname";
    private static final String FIELD_TAGID = "tagid";

    @SerializedName(FIELD_PICURL)
    private String mPicurl;

    @SerializedName(FIELD_RESERVED)
    private String mReserved;

    @SerializedName(FIELD_TAGNAME)
    private String mTagname;

    /**
     * Unlike the other fields, this one is parceled with writeInt and readInt, and it comes last
     * in both methods.
     */
    @SerializedName(FIELD_TAGID)
    private int mTagid;

    /**
     * The no-arg constructor is used by Gson before it fills the fields.
     */
    public Theatre() {

    }

    public void setPicurl(String picurl) {
        this.mPicurl = picurl;
    }

    public String getPicurl() {
        return mPicurl;
    }

    public void setReserved(String reserved) {
        this.mReserved = reserved;
    }

    public String getReserved() {
        return mReserved;
    }

    public void setTagname(String tagname) {
        this.mTagname = tagname;
    }

    public String getTagname() {
        return mTagname;
    }

    public void setTagid(int tagid) {
        mTagid = tagid;
    }

    public int getTagid() {
        return mTagid;
    }

    /**
     * Reads the strings before the int. Moving mTagid earlier on only one side would make readInt
     * consume string data.
     */
    public Theatre(Parcel in) {
        mPicurl = in.readString();
        mReserved = in.readString();
        mTagname = in.readString();
        mTagid = in.readInt();
    }

    public static final Parcelable.Creator<Theatre> CREATOR = new Creator<Theatre>() {

        @Override
        public Theatre[] newArray(int size) {
            return new Theatre[size];
        }

        @Override
        public Theatre createFromParcel(Parcel in) {
            return new Theatre(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPicurl);
        dest.writeString(mReserved);
        dest.writeString(mTagname);
        dest.writeInt(mTagid);
    }

    @Override
    public String toString() {
        // Lists all four fields, with their JSON key names as labels.
        return FIELD_PICURL + " = " + mPicurl + ", " + FIELD_RESERVED + " = " + mReserved + ", "
                + FIELD_TAGNAME + " = " + mTagname + ", " + FIELD_TAGID + " = " + mTagid;
    }

}
