package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode list response: the "rows" array of videos.
 */
public class VideoListEntity implements Parcelable {

    private static final String FIELD_ROWS = "rows";

    @SerializedName(FIELD_ROWS)
    private List<VideoEntity> mRows;

    public VideoListEntity() {

    }

    public void setRows(List<VideoEntity> rows) {
        this.mRows = rows;
    }

    public List<VideoEntity> getRows() {
        return mRows;
    }

    public VideoListEntity(Parcel in) {
        mRows = new ArrayList<VideoEntity>();
        in.readTypedList(mRows, VideoEntity.CREATOR);
    }

    public static final Parcelable.Creator<VideoListEntity> CREATOR = new Creator<VideoListEntity>() {

        @Override
        public VideoListEntity[] newArray(int size) {
            return new VideoListEntity[size];
        }

        @Override
        public VideoListEntity createFromParcel(Parcel in) {
            return new VideoListEntity(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mRows);
    }

    @Override
    public String toString() {
        return FIELD_ROWS + " = " + mRows;
    }

}
