/*
 * Holds one row entry: a picture URL string, a reserved string, a tag name and an integer tag id,
 * which Gson reads from the keys "picurl", "reserved", "tagname" and "tagid". It can cross Android
 * component boundaries as a Parcelable. Tothem rebuilds lists of these through CREATOR. The Parcel
 * constructor reads the three strings and then the int in exactly the order writeToParcel writes
 * them.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TothemItems implements Parcelable {

    private static final String FIELD_PICURL = "picurl";
    @SerializedName(FIELD_PICURL)
    private String mPicurl;
    private static final String FIELD_RESERVED = "reserved";
    @SerializedName(FIELD_RESERVED)
    private String mReserved;
    private static final String FIELD_TAGNAME = "tagname";
    @SerializedName(FIELD_TAGNAME)
    private String mTagname;
    private static final String FIELD_TAGID = "tagid";
    /**
     * This is a primitive, so if the JSON has no "tagid" key the value stays 0 rather than null.
     */
    @SerializedName(FIELD_TAGID)
    private int mTagid;

    public TothemItems() {
    }

    public void setPicurl(String picurl) {
        this.mPicurl = picurl;
    }

    public String getPicurl() {
        return this.mPicurl;
    }

    public void setReserved(String reserved) {
        this.mReserved = reserved;
    }

    public String getReserved() {
        return this.mReserved;
    }

    public void setTagname(String tagname) {
        this.mTagname = tagname;
    }

    public String getTagname() {
        return this.mTagname;
    }

    public void setTagid(int tagid) {
        this.mTagid = tagid;
    }

    public int getTagid() {
        return this.mTagid;
    }

    /**
     * The read order is picurl, reserved, tagname, tagid. Swapping two readString calls would
     * silently put one string into the other's field, and moving readInt would misalign every
     * value after it, including values of an enclosing list.
     */
    public TothemItems(Parcel in) {
        this.mPicurl = in.readString();
        this.mReserved = in.readString();
        this.mTagname = in.readString();
        this.mTagid = in.readInt();
    }

    public static final Parcelable.Creator<TothemItems> CREATOR = new Parcelable.Creator<TothemItems>() {

        public TothemItems createFromParcel(Parcel in) {
            return new TothemItems(in);
        }

        public TothemItems[] newArray(int size) {
            return new TothemItems[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPicurl);
        dest.writeString(mReserved);
        dest.writeString(mTagname);
        dest.writeInt(mTagid);
    }

    @Override
    public String toString() {
        return "picurl = " + mPicurl + ", reserved = " + mReserved + ", tagname = " + mTagname + ", tagid = " + mTagid;
    }
}
