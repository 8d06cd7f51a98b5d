/*
 * Wraps the list of NotificationEntity rows found under the JSON key rows. It parcels that list as
 * typed entries, so each element is rebuilt through NotificationEntity.CREATOR.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationResult implements Parcelable {

    private static final String FIELD_ROWS = "rows";

    @SerializedName(FIELD_ROWS)
    private List<NotificationEntity> mNotificationEntities;

    public NotificationResult() {

    }

    public void setRows(List<NotificationEntity> notificationEntities) {
        this.mNotificationEntities = notificationEntities;
    }

    public List<NotificationEntity> getRows() {
        return mNotificationEntities;
    }

    public NotificationResult(Parcel in) {
        // readTypedList fills a list it is given rather than returning one, so an empty ArrayList
        // must exist before the read.
        mNotificationEntities = new ArrayList<NotificationEntity>();
        in.readTypedList(mNotificationEntities, NotificationEntity.CREATOR);
    }

    public static final Parcelable.Creator<NotificationResult> CREATOR = new Creator<NotificationResult>() {

        @Override
        public NotificationResult[] newArray(int size) {
            return new NotificationResult[size];
        }

        @Override
        public NotificationResult createFromParcel(Parcel in) {
            return new NotificationResult(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores each element through that element's own writeToParcel. It pairs
        // with readTypedList and NotificationEntity.CREATOR in the Parcel constructor.
        dest.writeTypedList(mNotificationEntities);
    }

    @Override
    public String toString() {
        return FIELD_ROWS + " = " + mNotificationEntities;
    }

}
