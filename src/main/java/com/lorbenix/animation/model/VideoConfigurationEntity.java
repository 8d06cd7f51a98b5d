/*
 * Holds a message, an integer status read from the JSON key "rs", and a VideoConfigureResult read
 * from "result". Gson populates these, and the object is parcelable for passing between Android
 * components. The nested result in turn carries the rule object with its four nested entries, so
 * parceling one instance writes the whole configuration tree. The write and read order is msg,
 * then the int, then the nested result.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoConfigurationEntity implements Parcelable {

    private static final String FIELD_MSG = "msg";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    private static final String FIELD_RS = "rs";
    /**
     * Version uses the same key "rs" for a String, but here it is an int and stays 0 when the key
     * is absent.
     */
    @SerializedName(FIELD_RS)
    private int mR;
    private static final String FIELD_RESULT = "result";
    @SerializedName(FIELD_RESULT)
    private VideoConfigureResult mVideoConfigureResult;

    public VideoConfigurationEntity() {
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return this.mMsg;
    }

    public void setR(int r) {
        this.mR = r;
    }

    public int getR() {
        return this.mR;
    }

    public void setResult(VideoConfigureResult videoConfigureResult) {
        this.mVideoConfigureResult = videoConfigureResult;
    }

    public VideoConfigureResult getResult() {
        return this.mVideoConfigureResult;
    }

    public VideoConfigurationEntity(Parcel in) {
        this.mMsg = in.readString();
        this.mR = in.readInt();
        // The class loader lets readParcelable resolve the class name that writeParcelable wrote.
        // A result that was null when written comes back as null, so getResult can return null.
        this.mVideoConfigureResult = in.readParcelable(VideoConfigureResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoConfigurationEntity> CREATOR = new Parcelable.Creator<VideoConfigurationEntity>() {

        public VideoConfigurationEntity createFromParcel(Parcel in) {
            return new VideoConfigurationEntity(in);
        }

        public VideoConfigurationEntity[] newArray(int size) {
            return new VideoConfigurationEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMsg);
        dest.writeInt(mR);
        dest.writeParcelable(mVideoConfigureResult, flags);
    }

    @Override
    public String toString() {
        return "msg = " + mMsg + ", R = " + mR + ", result = " + mVideoConfigureResult;
    }
}
