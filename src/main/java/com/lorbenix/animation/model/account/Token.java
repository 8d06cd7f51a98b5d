/*
 * An empty Parcelable: writeToParcel writes nothing and the Parcel constructor reads nothing, so
 * the two stay in step and every Token read back from a Parcel is empty.
 */
package com.lorbenix.animation.model.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "token" object of an Account. Account reads no field of it, so it keeps none.
 */
public class Token implements Parcelable {

    public Token() {
    }

    public Token(Parcel in) {
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Token> CREATOR = new Parcelable.Creator<Token>() {

        @Override
        public Token createFromParcel(Parcel source) {
            return new Token(source);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
}
