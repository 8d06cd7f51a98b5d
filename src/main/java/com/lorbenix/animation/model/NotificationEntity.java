/*
 * Holds one notification record that Gson fills from JSON keys named by the FIELD_ constants, and
 * that Android can pass between components as a Parcelable. The Parcel constructor and
 * writeToParcel move the same six fields in the same order, and CREATOR sends unparceling through
 * that constructor, so the two must change together.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationEntity implements Parcelable {

    private static final String FIELD_JT = "jt";
    private static final String FIELD_MSGID = "msgid";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_JI = "ji";
    private static final String FIELD_TIME = "time";

    @SerializedName(FIELD_JT)
    private int mJt;

    @SerializedName(FIELD_MSGID)
    private int mMsgid;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_JI)
    private String mJi;

    @SerializedName(FIELD_TIME)
    private long mTime;


    /**
     * Has no SerializedName, so it is not tied to any FIELD_ key and Gson matches it by the field
     * name itself under its default naming. It is still carried in the Parcel.
     */
    private String mDesc;

    /**
     * The no-arg constructor lets Gson create an instance before it fills the fields.
     */
    public NotificationEntity() {

    }

    public void setJt(int jt) {
        mJt = jt;
    }

    public int getJt() {
        return mJt;
    }

    public void setMsgid(int msgid) {
        mMsgid = msgid;
    }

    public int getMsgid() {
        return mMsgid;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setJi(String ji) {
        mJi = ji;
    }

    public String getJi() {
        return mJi;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Reads in the exact order writeToParcel wrote: int, int, string, string, long, string.
     * Reordering either side shifts every later value into the wrong field.
     */
    public NotificationEntity(Parcel in) {
        mJt = in.readInt();
        mMsgid = in.readInt();
        mTitle = in.readString();
        mJi = in.readString();
        mTime = in.readLong();
        mDesc = in.readString();
    }

    public static final Parcelable.Creator<NotificationEntity> CREATOR = new Creator<NotificationEntity>() {

        @Override
        public NotificationEntity[] newArray(int size) {
            return new NotificationEntity[size];
        }

        @Override
        public NotificationEntity createFromParcel(Parcel in) {
            return new NotificationEntity(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mJt);
        dest.writeInt(mMsgid);
        dest.writeString(mTitle);
        dest.writeString(mJi);
        dest.writeLong(mTime);
        dest.writeString(mDesc);
    }

    @Override
    public String toString() {
        // Leaves out mDesc, so log output shows only the five JSON-bound fields.
        return FIELD_JT + " = " + mJt + ", " + FIELD_MSGID + " = " + mMsgid + ", " + FIELD_TITLE
                + " = " + mTitle + ", " + FIELD_JI + " = " + mJi + ", " + FIELD_TIME + " = " + mTime;
    }

}
