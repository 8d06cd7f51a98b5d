/*
 * Pairs a VideoConfigureRule read from the JSON key "rule" with an integer read from "tvversion",
 * and parcels the pair for passing between Android components. It sits between
 * VideoConfigurationEntity, which holds it as "result", and the rule object, which holds the four
 * nested entries. writeToParcel writes the nested rule first through writeParcelable and the int
 * second. The Parcel constructor reads them in that order.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoConfigureResult implements Parcelable {

    private static final String FIELD_RULE = "rule";
    @SerializedName(FIELD_RULE)
    private VideoConfigureRule mVideoConfigureRule;
    private static final String FIELD_TVVERSION = "tvversion";
    @SerializedName(FIELD_TVVERSION)
    private int mTvversion;

    public VideoConfigureResult() {
    }

    public void setRule(VideoConfigureRule videoConfigureRule) {
        this.mVideoConfigureRule = videoConfigureRule;
    }

    public VideoConfigureRule getRule() {
        return this.mVideoConfigureRule;
    }

    public void setTvversion(int tvversion) {
        this.mTvversion = tvversion;
    }

    public int getTvversion() {
        return this.mTvversion;
    }

    public VideoConfigureResult(Parcel in) {
        // The rule must be read before the int. This call consumes all of the nested rule's own
        // values, which leaves the parcel positioned at tvversion.
        this.mVideoConfigureRule = in.readParcelable(VideoConfigureRule.class.getClassLoader());
        this.mTvversion = in.readInt();
    }

    public static final Parcelable.Creator<VideoConfigureResult> CREATOR = new Parcelable.Creator<VideoConfigureResult>() {

        public VideoConfigureResult createFromParcel(Parcel in) {
            return new VideoConfigureResult(in);
        }

        public VideoConfigureResult[] newArray(int size) {
            return new VideoConfigureResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mVideoConfigureRule, flags);
        dest.writeInt(mTvversion);
    }

    @Override
    public String toString() {
        return "rule = " + mVideoConfigureRule + ", tvversion = " + mTvversion;
    }
}
