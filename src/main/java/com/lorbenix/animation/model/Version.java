/*
 * Holds a message string, a status string under the key "rs", an UpdateInfo under "result" and a
 * History under "history", all filled by Gson. For parceling, the two strings go first and the two
 * nested objects follow through writeParcelable. writeParcelable records each object's class name,
 * so readParcelable can find its CREATOR through the class loader supplied. The constructor must
 * read in the same four-step order.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Version implements Parcelable {

    private static final String FIELD_MSG = "msg";
    @SerializedName(FIELD_MSG)
    private String mMsg;
    private static final String FIELD_RS = "rs";
    @SerializedName(FIELD_RS)
    private String mRs;
    private static final String FIELD_RESULT = "result";
    @SerializedName(FIELD_RESULT)
    private UpdateInfo mResult;
    private static final String FIELD_HISTORY = "history";
    @SerializedName(FIELD_HISTORY)
    private History mHistory;

    public Version() {
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return this.mMsg;
    }

    public void setRs(String r) {
        this.mRs = r;
    }

    public String getRs() {
        return this.mRs;
    }

    public void setResult(UpdateInfo result) {
        this.mResult = result;
    }

    public UpdateInfo getResult() {
        return this.mResult;
    }

    public void setHistory(History history) {
        this.mHistory = history;
    }

    public History getHistory() {
        return this.mHistory;
    }

    public Version(Parcel in) {
        this.mMsg = in.readString();
        this.mRs = in.readString();
        // readParcelable returns null for a slot that was written as null. So getResult and
        // getHistory can return null after unparceling, just as after a Gson parse that lacked the
        // key.
        this.mResult = in.readParcelable(UpdateInfo.class.getClassLoader());
        this.mHistory = in.readParcelable(History.class.getClassLoader());
    }

    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {

        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        public Version[] newArray(int size) {
            return new Version[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMsg);
        dest.writeString(mRs);
        // The flags are passed on so the nested objects are written under the same conditions as
        // this one.
        dest.writeParcelable(mResult, flags);
        dest.writeParcelable(mHistory, flags);
    }

    @Override
    public String toString() {
        return "msg = " + mMsg + ", "
                + "R = " + mRs + ", "
                + "result = " + mResult + ", "
                + "history = " + mHistory;
    }
}
