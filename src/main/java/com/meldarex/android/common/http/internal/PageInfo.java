/*
 * Holds paging details for a list result: total rows, current and maximum page, first/last flags,
 * page size, page numbers to show, and the start and end row indexes. Gson fills the fields from
 * the JSON keys named by the FIELD_ constants through @SerializedName. The getters and setters
 * only read and assign fields and check nothing. As a Parcelable, writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two must always change together.
 */
package com.meldarex.android.common.http.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageInfo implements Parcelable{

	private static final String FIELD_TOTAL_ROWS = "totalRows";
	private static final String FIELD_LAST_PAGE = "lastPage";
	private static final String FIELD_MAX_PAGE = "maxPage";
	private static final String FIELD_CUR_PAGE = "curPage";
	private static final String FIELD_FIRST_PAGE = "firstPage";
	private static final String FIELD_PAGE_SIZE = "pageSize";
	private static final String FIELD_DISPLAYING_PAGES = "displayingPages";
	private static final String FIELD_START_ROW_IDX = "startRowIdx";
	private static final String FIELD_END_ROW_IDX = "endRowIdx";
	
	@SerializedName(FIELD_TOTAL_ROWS)
	private int mTotalRow;
	
	@SerializedName(FIELD_LAST_PAGE)
	private boolean mLastPage;
	@SerializedName(FIELD_MAX_PAGE)
	private int mMaxPage;
	@SerializedName(FIELD_CUR_PAGE)
	private int mCurPage;
	@SerializedName(FIELD_FIRST_PAGE)
	private boolean mFirstPage;
	
	@SerializedName(FIELD_PAGE_SIZE)
	private int mPageSize;
	@SerializedName(FIELD_DISPLAYING_PAGES)
	private List<Integer> mDisplayingPages;
	
	@SerializedName(FIELD_START_ROW_IDX)
	private int mStartRowIdx;
	
	@SerializedName(FIELD_END_ROW_IDX)
	private int mEndRowIdx;
	
	/**
	 * The no-argument constructor leaves every int at 0, both booleans false and mDisplayingPages
	 * null until setters or Gson fill them.
	 */
	public PageInfo(){
		
	}
	
	public void setTotalRow(int totalRow) {
		this.mTotalRow = totalRow;
	}
	
	public int getTotalRow() {
		return mTotalRow;
	}

	public void setLastPage(boolean lastPage) {
		this.mLastPage = lastPage;
	}
	
	public boolean isLastPage() {
		return mLastPage;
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

	public void setFirstPage(boolean firstPage) {
		this.mFirstPage = firstPage;
	}
	
	public boolean isFirstPage() {
		return mFirstPage;
	}
	

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}
	
	public int getPageSize() {
		return mPageSize;
	}
	
	public void setDisplayingPages(List<Integer> displayingPages) {
		this.mDisplayingPages = displayingPages;
	}
	
	public List<Integer> getDisplayingPages() {
		return mDisplayingPages;
	}
	
	public void setStartRowIdx(int startRowIdx){
		this.mStartRowIdx = startRowIdx;
	}
	
	public int getStartRowIdx(){
		return mStartRowIdx;
	}
	
	public void setEndRowIdx(int endRowIdx){
		this.mEndRowIdx = endRowIdx;
	}
	
	public int getEndRowIdx(){
		return mEndRowIdx;
	}
	
	/**
	 * Android finds a Parcelable's factory through the static field named CREATOR, so this field's
	 * name and its static modifier must stay.
	 */
	public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
		@Override
		public PageInfo[] newArray(int size) {
			return new PageInfo[size];
		}
		@Override
		public PageInfo createFromParcel(Parcel source) {
			return new PageInfo(source);
		}
	};
	
	public PageInfo(Parcel in) {
		mTotalRow = in.readInt();
		// Booleans travel as ints written as 1 or 0, so any value other than 1 is read back as
		// false.
		mLastPage = in.readInt() == 1;
		mMaxPage = in.readInt();
		mCurPage = in.readInt();
		mFirstPage = in.readInt() == 1;
		
		mPageSize = in.readInt();
		// The list is read between pageSize and startRowIdx, matching the writeList call in
		// writeToParcel; moving either call misaligns every later field.
		mDisplayingPages = in.readArrayList(Integer.class.getClassLoader());
		mStartRowIdx = in.readInt();
		mEndRowIdx = in.readInt();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mTotalRow);
		dest.writeInt(mLastPage ? 1 : 0);
		dest.writeInt(mMaxPage);
		dest.writeInt(mCurPage);
		dest.writeInt(mFirstPage ? 1: 0);
		
		dest.writeInt(mPageSize);
		dest.writeList(mDisplayingPages);
		
		dest.writeInt(mStartRowIdx);
		dest.writeInt(mEndRowIdx);
	}

	
	@Override
	public String toString() {
		// Builds a single comma-separated line of every field, e.g. "totalRow = 0, lastPage =
		// false, ..." for a new instance.
		StringBuilder sb = new StringBuilder();
		
		sb.append("totalRow = "  +mTotalRow + ", ");
		sb.append("lastPage = " + mLastPage + ", ");
		sb.append("maxPage = " + mMaxPage + ", ");
		sb.append("curPage = " + mCurPage +", ");
		sb.append("firstPage = " + mFirstPage + ", ");
		sb.append("pageSize = " + mPageSize + ", ");
		sb.append("displayingPages = " + mDisplayingPages + ", ");
		sb.append("startRowIdx = " + mStartRowIdx + ", ");
		sb.append("endRowIdx = " + mEndRowIdx);
		
		return sb.toString();
	}
}
