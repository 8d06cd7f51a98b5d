/*
 * Holds a list of command strings, an agent string and a prefix string, which Gson maps from
 * "commands", "agent" and "prefix", and parcels them in that order for passing between Android
 * components. None of the values is checked, and null values are passed straight to the Parcel
 * writers. The constructor and writeToParcel must agree on the three-step sequence: list, agent,
 * prefix.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoConfigureEntity implements Parcelable {

    private static final String FIELD_COMMANDS = "commands";
    @SerializedName(FIELD_COMMANDS)
    private List<String> mCommands;
    private static final String FIELD_AGENT = "agent";
    @SerializedName(FIELD_AGENT)
    private String mAgent;
    @SerializedName("prefix")
    private String mPrefix;

    public VideoConfigureEntity() {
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

    public void setPrefix(String prefix) {
        this.mPrefix = prefix;
    }

    public String getPrefix() {
        return this.mPrefix;
    }

    public VideoConfigureEntity(Parcel in) {
        this.mPrefix = "";
        // The list is read first, then agent, then prefix, to mirror writeToParcel. The prefix
        // read must stay last because prefix is the last value written.
        this.mCommands = in.readArrayList(String.class.getClassLoader());
        this.mAgent = in.readString();
        this.mPrefix = in.readString();
    }

    public static final Parcelable.Creator<VideoConfigureEntity> CREATOR = new Parcelable.Creator<VideoConfigureEntity>() {

        public VideoConfigureEntity createFromParcel(Parcel in) {
            return new VideoConfigureEntity(in);
        }

        public VideoConfigureEntity[] newArray(int size) {
            return new VideoConfigureEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the size and then each element with a type tag, which is the format
        // readArrayList expects when reading it back.
        dest.writeList(mCommands);
        dest.writeString(mAgent);
        dest.writeString(mPrefix);
    }

    @Override
    public String toString() {
        return "commands = " + mCommands + ", agent = " + mAgent + ", prefix = " + mPrefix;
    }
}
