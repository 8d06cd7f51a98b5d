/*
 * Holds a list of Theatre objects and a list of TothemItems, which Gson fills from the JSON keys
 * "theatre" and "rows", and lets the pair travel between Android components as a Parcelable.
 * writeToParcel writes the theatre list and then the rows list. The Parcel constructor reads them
 * back in that same order, using each element type's CREATOR, so the two methods must stay in
 * step.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Tothem implements Parcelable {

    private static final String FIELD_THEATRE = "theatre";
    @SerializedName(FIELD_THEATRE)
    private List<Theatre> mTheatres;
    private static final String FIELD_ROWS = "rows";
    @SerializedName(FIELD_ROWS)
    private List<TothemItems> mRows;

    public Tothem() {
    }

    public void setTheatres(List<Theatre> theatres) {
        this.mTheatres = theatres;
    }

    public List<Theatre> getTheatres() {
        return this.mTheatres;
    }

    public void setRows(List<TothemItems> rows) {
        this.mRows = rows;
    }

    public List<TothemItems> getRows() {
        return this.mRows;
    }

    /**
     * Both lists start empty and readTypedList fills them in place, so on an unparceled instance
     * both getters return non-null lists.
     */
    public Tothem(Parcel in) {
        this.mTheatres = new ArrayList<>();
        in.readTypedList(mTheatres, Theatre.CREATOR);
        this.mRows = new ArrayList<>();
        in.readTypedList(mRows, TothemItems.CREATOR);
    }

    public static final Parcelable.Creator<Tothem> CREATOR = new Parcelable.Creator<Tothem>() {

        public Tothem createFromParcel(Parcel in) {
            return new Tothem(in);
        }

        public Tothem[] newArray(int size) {
            return new Tothem[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mTheatres);
        dest.writeTypedList(mRows);
    }

    @Override
    public String toString() {
        return "theatres = " + mTheatres + ", rows = " + mRows;
    }
}
