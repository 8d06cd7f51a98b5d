package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page response: the "rows" array, one HomeEntity per page.
 */
public class Home implements Parcelable {

    private static final String FIELD_ROWS = "rows";

    @SerializedName(FIELD_ROWS)
    private List<HomeEntity> mRows;

    public Home() {

    }

    public List<HomeEntity> getRows() {
        return mRows;
    }

    public Home(Parcel in) {
        mRows = new ArrayList<HomeEntity>();
        in.readTypedList(mRows, HomeEntity.CREATOR);
    }

    public static final Parcelable.Creator<Home> CREATOR = new Creator<Home>() {

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }

        @Override
        public Home createFromParcel(Parcel in) {
            return new Home(in);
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
