/*
 * Holds paging metadata for a notification list: first and last flags, current and maximum page,
 * page size, total row count, and start and end row indices, mapped from JSON by Gson through the
 * FIELD_ keys. The same eight values move through a Parcel, with the two booleans carried as ints
 * because writeToParcel and the Parcel constructor use only writeInt and readInt. Both methods
 * must list the fields in one order, so a new field has to go at the same position in each.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationPage implements Parcelable {

    private static final String FIELD_LAST_PAGE = "lastPage";
    private static final String FIELD_TOTAL_ROWS = "totalRows";
    private static final String FIELD_MAX_PAGE = "maxPage";
    private static final String FIELD_CUR_PAGE = "curPage";
    private static final String FIELD_START_ROW_IDX = "startRowIdx";
    private static final String FIELD_PAGE_SIZE = "pageSize";
    private static final String FIELD_FIRST_PAGE = "firstPage";
    private static final String FIELD_END_ROW_IDX = "endRowIdx";

    /**
     * Both flags are taken as given from the JSON. Nothing here derives them from mCurPage or
     * mMaxPage, so they can disagree with those numbers if the source sends inconsistent data.
     */
    @SerializedName(FIELD_LAST_PAGE)
    private boolean mLastPage;

    @SerializedName(FIELD_TOTAL_ROWS)
    private int mTotalRow;

    @SerializedName(FIELD_MAX_PAGE)
    private int mMaxPage;

    @SerializedName(FIELD_CUR_PAGE)
    private int mCurPage;

    @SerializedName(FIELD_START_ROW_IDX)
    private int mStartRowIdx;

    @SerializedName(FIELD_PAGE_SIZE)
    private int mPageSize;

    @SerializedName(FIELD_FIRST_PAGE)
    private boolean mFirstPage;

    @SerializedName(FIELD_END_ROW_IDX)
    private int mEndRowIdx;

    /**
     * The no-arg constructor is used by Gson and by callers that fill fields through the setters.
     */
    public NotificationPage() {

    }

    public void setLastPage(boolean lastPage) {
        mLastPage = lastPage;
    }

    public boolean isLastPage() {
        return mLastPage;
    }

    public void setTotalRow(int totalRow) {
        this.mTotalRow = totalRow;
    }

    public int getTotalRow() {
        return mTotalRow;
    }

    public void setMaxPage(int maxPage) {
        this.mMaxPage = maxPage;
    }

    public int getMaxPage() {
        return mMaxPage;
    }

    public void setCurPage(int curPage) {
        this.mCurPage = curPage;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setStartRowIdx(int startRowIdx) {
        this.mStartRowIdx = startRowIdx;
    }

    public int getStartRowIdx() {
        return mStartRowIdx;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setFirstPage(boolean firstPage) {
        mFirstPage = firstPage;
    }

    public boolean isFirstPage() {
        return mFirstPage;
    }

    public void setEndRowIdx(int endRowIdx) {
        mEndRowIdx = endRowIdx;
    }

    public int getEndRowIdx() {
        return mEndRowIdx;
    }

    /**
     * Decodes each boolean as readInt() == 1, matching the 1 or 0 written by writeToParcel. For
     * example, a first-page flag of true goes out as 1 and comes back as true, while 0 gives
     * false.
     */
    public NotificationPage(Parcel in) {
        mLastPage = in.readInt() == 1 ? true : false;
        mTotalRow = in.readInt();
        mMaxPage = in.readInt();
        mCurPage = in.readInt();
        mStartRowIdx = in.readInt();
        mPageSize = in.readInt();
        mFirstPage = in.readInt() == 1 ? true : false;
        mEndRowIdx = in.readInt();
    }

    public static final Parcelable.Creator<NotificationPage> CREATOR = new Creator<NotificationPage>() {

        @Override
        public NotificationPage[] newArray(int size) {
            return new NotificationPage[size];
        }

        @Override
        public NotificationPage createFromParcel(Parcel in) {
            return new NotificationPage(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans become 1 or 0 so the constructor can rebuild them with an int comparison. The
        // positions here mirror the reads in the Parcel constructor.
        dest.writeInt(mLastPage ? 1 : 0);
        dest.writeInt(mTotalRow);
        dest.writeInt(mMaxPage);
        dest.writeInt(mCurPage);
        dest.writeInt(mStartRowIdx);
        dest.writeInt(mPageSize);
        dest.writeInt(mFirstPage ? 1 : 0);
        dest.writeInt(mEndRowIdx);
    }

    @Override
    public String toString() {
        // Labels the row count with the literal totalRow rather than the JSON key totalRows. The
        // other labels reuse the FIELD_ constants.
        return FIELD_LAST_PAGE + " = " + mLastPage + ", totalRow = " + mTotalRow + ", "
                + FIELD_MAX_PAGE + " = " + mMaxPage + ", " + FIELD_CUR_PAGE + " = " + mCurPage + ", "
                + FIELD_START_ROW_IDX + " = " + mStartRowIdx + ", " + FIELD_PAGE_SIZE + " = " + mPageSize + ", " + FIELD_FIRST_PAGE
                + " = " + mFirstPage + ", " + FIELD_END_ROW_IDX + " = " + mEndRowIdx;
    }

}
