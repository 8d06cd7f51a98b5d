/*
 * An empty Parcelable: writeToParcel writes nothing and the Parcel constructor reads nothing, so
 * the two stay in step and every Profile read back from a Parcel is empty.
 */
package com.lorbenix.animation.model.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "profile" object of an Account. Account reads no field of it, so it keeps none.
 */
public class Profile implements Parcelable {

    public Profile() {
    }

    public Profile(Parcel in) {
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {

        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
