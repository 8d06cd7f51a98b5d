/*
 * Pairs a Headinfo header with a list of TopicsListEntity rows, as found under the JSON keys
 * headinfo and rows, and nests both inside its own Parcel. The header goes through writeParcelable
 * and readParcelable, and the rows through writeTypedList and readTypedList, with the header
 * always first.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopicsList implements Parcelable {

    private static final String FIELD_HEADINFO = "headinfo";
    private static final String FIELD_ROWS = "rows";

    @SerializedName(FIELD_HEADINFO)
    private Headinfo mHeadinfo;

    @SerializedName(FIELD_ROWS)
    private List<TopicsListEntity> mRows;

    public TopicsList() {

    }

    public void setHeadinfo(Headinfo headinfo) {
        this.mHeadinfo = headinfo;
    }

    public Headinfo getHeadinfo() {
        return mHeadinfo;
    }

    public void setRows(List<TopicsListEntity> rows) {
        this.mRows = rows;
    }

    public List<TopicsListEntity> getRows() {
        return mRows;
    }

    public TopicsList(Parcel in) {
        // readParcelable needs a class loader to rebuild the header from the class name that
        // writeParcelable stored, so Headinfo's own loader is passed in.
        mHeadinfo = in.readParcelable(Headinfo.class.getClassLoader());
        // The list must exist before readTypedList runs, because that call fills it with items
        // built by TopicsListEntity.CREATOR.
        mRows = new ArrayList<TopicsListEntity>();
        in.readTypedList(mRows, TopicsListEntity.CREATOR);
    }

    public static final Parcelable.Creator<TopicsList> CREATOR = new Creator<TopicsList>() {

        @Override
        public TopicsList[] newArray(int size) {
            return new TopicsList[size];
        }

        @Override
        public TopicsList createFromParcel(Parcel in) {
            return new TopicsList(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on so the header writes itself under the same parcel conditions as
        // this object.
        dest.writeParcelable(mHeadinfo, flags);
        dest.writeTypedList(mRows);
    }

    @Override
    public String toString() {
        return FIELD_HEADINFO + " = " + mHeadinfo + ", " + FIELD_ROWS + " = " + mRows;
    }

}
