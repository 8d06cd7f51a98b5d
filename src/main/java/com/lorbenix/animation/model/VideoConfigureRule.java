/*
 * Holds four nested entity objects, each bound by Gson to a JSON key that is itself a site
 * address, and returns each key string unchanged from a matching URL getter. Each nested object is
 * parceled with writeParcelable in a fixed sequence. Each is read back in the same sequence with
 * its own class's loader.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoConfigureRule implements Parcelable {

    /**
     * Each of these four constants serves twice: as the JSON key that Gson matches and as the
     * string that its URL getter returns. Editing one changes both the parsing and what callers
     * receive.
     */
    private static final String FIELD_LETV = "http://m.letv.com";
    @SerializedName(FIELD_LETV)
    private LetvEntity mLetv;
    private static final String FIELD_YOUKU = "http://v.youku.com";
    @SerializedName(FIELD_YOUKU)
    private YoukuEntity mYouku;
    private static final String FIELD_SOHU = "http://pad.tv.sohu.com";
    @SerializedName(FIELD_SOHU)
    private SohuEntity mSohu;
    private static final String FIELD_TUDOU = "http://www.tudou.com";
    @SerializedName(FIELD_TUDOU)
    private TudouEntity mTudou;

    public VideoConfigureRule() {
    }

    public void setLetv(LetvEntity letv) {
        this.mLetv = letv;
    }

    public LetvEntity getLetv() {
        return this.mLetv;
    }

    /**
     * This returns the constant, not parsed data, so it gives the same string even when the
     * matching entity is null.
     */
    public String getLetvUrl() {
        return FIELD_LETV;
    }

    public void setYouku(YoukuEntity youku) {
        this.mYouku = youku;
    }

    public YoukuEntity getYouku() {
        return this.mYouku;
    }

    public String getYoukuUrl() {
        return FIELD_YOUKU;
    }

    public void setSohu(SohuEntity sohu) {
        this.mSohu = sohu;
    }

    public SohuEntity getSohu() {
        return this.mSohu;
    }

    public String getSohuUrl() {
        return FIELD_SOHU;
    }

    public void setTudou(TudouEntity tudou) {
        this.mTudou = tudou;
    }

    public TudouEntity getTudou() {
        return this.mTudou;
    }

    public String getTudouUrl() {
        return FIELD_TUDOU;
    }

    /**
     * The constructor reads the four entities in the same order that writeToParcel writes them.
     * Each readParcelable returns null for a slot that was written as null.
     */
    public VideoConfigureRule(Parcel in) {
        this.mLetv = in.readParcelable(LetvEntity.class.getClassLoader());
        this.mYouku = in.readParcelable(YoukuEntity.class.getClassLoader());
        this.mSohu = in.readParcelable(SohuEntity.class.getClassLoader());
        this.mTudou = in.readParcelable(TudouEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoConfigureRule> CREATOR = new Parcelable.Creator<VideoConfigureRule>() {

        public VideoConfigureRule createFromParcel(Parcel in) {
            return new VideoConfigureRule(in);
        }

        public VideoConfigureRule[] newArray(int size) {
            return new VideoConfigureRule[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLetv, flags);
        dest.writeParcelable(mYouku, flags);
        dest.writeParcelable(mSohu, flags);
        dest.writeParcelable(mTudou, flags);
    }

    @Override
    public String toString() {
        return "";
    }
}
