/*
 * Holds a list of command strings and an agent string that Gson fills from the JSON keys
 * "commands" and "agent", and that Android can pass between components as a Parcelable.
 * writeToParcel writes the list and then the string, and the Parcel constructor reads them back in
 * that same order, which CREATOR relies on to rebuild an instance.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoukuEntity implements Parcelable {

    private static final String FIELD_COMMANDS = "commands";

    private static final String FIELD_AGENT = "agent";

    @SerializedName(FIELD_COMMANDS)
    private List<String> mCommands;

    @SerializedName(FIELD_AGENT)
    private String mAgent;

    public YoukuEntity() {
    }

    public void setCommands(List<String> commands) {
        this.mCommands = commands;
    }

    public List<String> getCommands() {
        return mCommands;
    }

    public void setAgent(String agent) {
        this.mAgent = agent;
    }

    public String getAgent() {
        return mAgent;
    }

    public YoukuEntity(Parcel p) {
        // readArrayList always returns an ArrayList, whatever List type was written, and this read
        // must come before readString to match the order in writeToParcel.
        this.mCommands = p.readArrayList(String.class.getClassLoader());
        this.mAgent = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mCommands);
        dest.writeString(mAgent);
    }

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<YoukuEntity> CREATOR = new Parcelable.Creator<YoukuEntity>() {

        @Override
        public YoukuEntity createFromParcel(Parcel source) {
            return new YoukuEntity(source);
        }

        @Override
        public YoukuEntity[] newArray(int size) {
            return new YoukuEntity[size];
        }
    };

    @Override
    public String toString() {
        return FIELD_COMMANDS + " = " + mCommands + ", "
                + FIELD_AGENT + " = " + mAgent;
    }
}
