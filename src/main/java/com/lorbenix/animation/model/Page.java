/*
 * Holds the same paging metadata as NotificationPage plus displayingPages, a list of integers,
 * read from JSON by Gson through the FIELD_ keys and carried across components as a Parcelable.
 * writeToParcel and the Parcel constructor handle nine values in one fixed order. The list sits
 * between startRowIdx and pageSize, and the two booleans are stored as 1 or 0 ints. A new field
 * must go at the same position on both sides, or later reads land in the wrong fields.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Page implements Parcelable {

    private static final String FIELD_LAST_PAGE = "lastPage";
    private static final String FIELD_TOTAL_ROWS = "totalRows";
    private static final String FIELD_MAX_PAGE = "maxPage";
    private static final String FIELD_CUR_PAGE = "curPage";
    private static final String FIELD_START_ROW_IDX = "startRowIdx";
    private static final String FIELD_DISPLAYING_PAGES = "displayingPages";
    private static final String FIELD_PAGE_SIZE = "pageSize";
    private static final String FIELD_FIRST_PAGE = "firstPage";
    private static final String FIELD_END_ROW_IDX = "endRowIdx";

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

    /**
     * Filled by Gson from a JSON array. The setter stores and the getter returns the same list
     * reference, so a caller that changes the returned list changes this object.
     */
    @SerializedName(FIELD_DISPLAYING_PAGES)
    private List<Integer> mDisplayingPages;

    @SerializedName(FIELD_PAGE_SIZE)
    private int mPageSize;

    @SerializedName(FIELD_FIRST_PAGE)
    private boolean mFirstPage;

    @SerializedName(FIELD_END_ROW_IDX)
    private int mEndRowIdx;

    /**
     * The no-arg constructor serves Gson and setter-based construction.
     */
    public Page() {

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

    public void setDisplayingPages(List<Integer> displayingPages) {
        this.mDisplayingPages = displayingPages;
    }

    public List<Integer> getDisplayingPages() {
        return mDisplayingPages;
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

    public Page(Parcel in) {
        // Each boolean reads back as true only for 1, the value writeToParcel emits for true.
        mLastPage = in.readInt() == 1 ? true : false;
        mTotalRow = in.readInt();
        mMaxPage = in.readInt();
        mCurPage = in.readInt();
        mStartRowIdx = in.readInt();
        // readArrayList returns a new ArrayList whose elements are resolved with Integer's class
        // loader. It pairs with writeList in writeToParcel and must stay sixth in the read order.
        mDisplayingPages = in.readArrayList(Integer.class.getClassLoader());
        mPageSize = in.readInt();
        mFirstPage = in.readInt() == 1 ? true : false;
        mEndRowIdx = in.readInt();
    }

    public static final Parcelable.Creator<Page> CREATOR = new Creator<Page>() {

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }

        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLastPage ? 1 : 0);
        dest.writeInt(mTotalRow);
        dest.writeInt(mMaxPage);
        dest.writeInt(mCurPage);
        dest.writeInt(mStartRowIdx);
        // Written between startRowIdx and pageSize, matching where the constructor calls
        // readArrayList.
        dest.writeList(mDisplayingPages);
        dest.writeInt(mPageSize);
        dest.writeInt(mFirstPage ? 1 : 0);
        dest.writeInt(mEndRowIdx);
    }

    @Override
    public String toString() {
        // Prints the row count under the literal totalRow label. displayingPages appears through
        // the list's own toString, for example [1, 2, 3].
        return FIELD_LAST_PAGE + " = " + mLastPage + ", totalRow = " + mTotalRow + ", "
                + FIELD_MAX_PAGE + " = " + mMaxPage + ", " + FIELD_CUR_PAGE + " = " + mCurPage + ", "
                + FIELD_START_ROW_IDX + " = " + mStartRowIdx + ", " + FIELD_DISPLAYING_PAGES + " = " + mDisplayingPages + ", "
                + FIELD_PAGE_SIZE + " = " + mPageSize + ", " + FIELD_FIRST_PAGE
                + " = " + mFirstPage + ", " + FIELD_END_ROW_IDX + " = " + mEndRowIdx;
    }

}
