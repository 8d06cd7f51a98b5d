/*
 * Bundles a Profile, a Token and an int that Gson reads from the JSON keys "profile", "token" and
 * "rs", and lets Android move the bundle between components as a Parcelable. Profile and Token are
 * written as nested Parcelables, so each must itself be Parcelable. Both writeToParcel and the
 * Parcel constructor keep the order profile, token, int, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.lorbenix.animation.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Account implements Parcelable {

    private static final String FIELD_PROFILE = "profile";

    private static final String FIELD_TOKEN = "token";

    private static final String FIELD_RS = "rs";

    @SerializedName(FIELD_PROFILE)
    private Profile mProfile;

    @SerializedName(FIELD_TOKEN)
    private Token mToken;

    /**
     * The JSON key is "rs" while the getter, setter and toString call it R, so renaming the field
     * keeps the key only while this annotation stays.
     */
    @SerializedName(FIELD_RS)
    private int mR;

    public void setProfile(Profile profile) {
        this.mProfile = profile;
    }

    public Profile getProfile() {
        return mProfile;
    }

    public void setToken(Token token) {
        this.mToken = token;
    }

    public Token getToken() {
        return mToken;
    }

    public void setR(int r) {
        this.mR = r;
    }

    public int getR() {
        return mR;
    }

    public Account() {
    }

    public Account(Parcel p) {
        // Each nested object is read with its own class's loader, and a null written by
        // writeParcelable comes back as null here.
        mProfile = p.readParcelable(Profile.class.getClassLoader());
        mToken = p.readParcelable(Token.class.getClassLoader());
        mR = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mProfile, flags);
        dest.writeParcelable(mToken, flags);
        dest.writeInt(mR);
    }

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {

        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @Override
    public String toString() {
        return FIELD_PROFILE + " = " + mProfile + ", "
                + FIELD_TOKEN + " = " + mToken + ", "
                + "R = " + mR;
    }
}
