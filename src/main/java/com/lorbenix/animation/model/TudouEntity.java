/*
 * Holds a list of command strings and an agent string, which Gson maps from "commands" and
 * "agent", and parcels them for passing between Android components. VideoConfigureRule keeps one
 * of these as one of its four nested entries. The list is written first with writeList and read
 * back with readArrayList, then the agent string follows, so both methods must keep that order.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TudouEntity implements Parcelable {

    private static final String FIELD_COMMANDS = "commands";
    @SerializedName(FIELD_COMMANDS)
    private List<String> mCommands;
    private static final String FIELD_AGENT = "agent";
    @SerializedName(FIELD_AGENT)
    private String mAgent;

    public TudouEntity() {
    }

    public void setCommands(List<String> commands) {
        this.mCommands = commands;
    }

    public List<String> getCommands() {
        return this.mCommands;
    }

    public void setAgent(String agent) {
        this.mAgent = agent;
    }

    public String getAgent() {
        return this.mAgent;
    }

    public TudouEntity(Parcel in) {
        // readArrayList rebuilds an ArrayList from the generic format that writeList produced. The
        // String class loader is enough here because the elements are Strings.
        this.mCommands = in.readArrayList(String.class.getClassLoader());
        this.mAgent = in.readString();
    }

    public static final Parcelable.Creator<TudouEntity> CREATOR = new Parcelable.Creator<TudouEntity>() {

        public TudouEntity createFromParcel(Parcel in) {
            return new TudouEntity(in);
        }

        public TudouEntity[] newArray(int size) {
            return new TudouEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mCommands);
        dest.writeString(mAgent);
    }

    @Override
    public String toString() {
        return "commands = " + mCommands + ", agent = " + mAgent;
    }
}
