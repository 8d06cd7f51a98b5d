/*
 * Carries update data as Gson reads it from the snake_case keys declared beside each field: a URL
 * string, a version string, an app key, an integer update type and version notes. Version holds
 * one of these under "result" and parcels it as a nested Parcelable. writeToParcel and the Parcel
 * constructor move the five values in one fixed order: versionUrl, version, appKey, updateType,
 * versionInfo. A mismatch between the two would corrupt this object and whatever follows it in the
 * same parcel.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo implements Parcelable {

    private static final String FIELD_VERSION_URL = "version_url";
    @SerializedName(FIELD_VERSION_URL)
    private String mVersionUrl;
    private static final String FIELD_VERSION = "version";
    @SerializedName(FIELD_VERSION)
    private String mVersion;
    private static final String FIELD_APP_KEY = "app_key";
    @SerializedName(FIELD_APP_KEY)
    private String mAppKey;
    private static final String FIELD_UPDATE_TYPE = "update_type";
    /**
     * This is an int, so a missing "update_type" key leaves it at 0, and callers cannot tell an
     * absent key from an explicit 0.
     */
    @SerializedName(FIELD_UPDATE_TYPE)
    private int mUpdateType;
    private static final String FIELD_VERSION_INFO = "version_info";
    @SerializedName(FIELD_VERSION_INFO)
    private String mVersionInfo;

    public UpdateInfo() {
    }

    public void setVersionUrl(String versionUrl) {
        this.mVersionUrl = versionUrl;
    }

    public String getVersionUrl() {
        return this.mVersionUrl;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public String getAppKey() {
        return this.mAppKey;
    }

    public void setUpdateType(int updateType) {
        this.mUpdateType = updateType;
    }

    public int getUpdateType() {
        return this.mUpdateType;
    }

    public void setVersionInfo(String versionInfo) {
        this.mVersionInfo = versionInfo;
    }

    public String getVersionInfo() {
        return this.mVersionInfo;
    }

    /**
     * The single readInt sits fourth, between appKey and versionInfo. A reader that skipped or
     * moved it would read versionInfo from the int's bytes and misalign the History that Version
     * writes after this object.
     */
    public UpdateInfo(Parcel in) {
        this.mVersionUrl = in.readString();
        this.mVersion = in.readString();
        this.mAppKey = in.readString();
        this.mUpdateType = in.readInt();
        this.mVersionInfo = in.readString();
    }

    public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {

        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added at the same position here and in the constructor above, or every
     * later value is read from the wrong slot.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVersionUrl);
        dest.writeString(mVersion);
        dest.writeString(mAppKey);
        dest.writeInt(mUpdateType);
        dest.writeString(mVersionInfo);
    }

    @Override
    public String toString() {
        return "versionUrl = " + mVersionUrl + ", " +
                "version = " + mVersion + ", " +
                "appKey = " + mAppKey + ", " +
                "updateType = " + mUpdateType + ", " +
                "versionInfo = " + mVersionInfo;
    }
}
