/*
 * Holds a list of command strings and an agent string, read from JSON under the keys commands and
 * agent. Both pass through a Parcel: the list first via writeList, then the agent via writeString,
 * and the Parcel constructor reads them back in that order.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SohuEntity implements Parcelable {

    private static final String FIELD_COMMANDS = "commands";
    private static final String FIELD_AGENT = "agent";

    @SerializedName(FIELD_COMMANDS)
    private List<String> mCommands;

    @SerializedName(FIELD_AGENT)
    private String mAgent;

    public SohuEntity() {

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

    public SohuEntity(Parcel in) {
        // readArrayList rebuilds the list with String's class loader and returns an ArrayList. It
        // matches the writeList call that comes first in writeToParcel.
        mCommands = in.readArrayList(String.class.getClassLoader());
        mAgent = in.readString();
    }

    public static final Parcelable.Creator<SohuEntity> CREATOR = new Creator<SohuEntity>() {

        @Override
        public SohuEntity[] newArray(int size) {
            return new SohuEntity[size];
        }

        @Override
        public SohuEntity createFromParcel(Parcel in) {
            return new SohuEntity(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mCommands);
        dest.writeString(mAgent);
    }

    @Override
    public String toString() {
        // The list prints through its own toString, giving output such as commands = [a, b].
        return FIELD_COMMANDS + " = " + mCommands + ", " + FIELD_AGENT + " = " + mAgent;
    }

}
