/*
 * Holds a page descriptor and a list of GulfItems rows, filled from JSON through Gson's
 * SerializedName keys and passed between Android components as a Parcelable. The parcel
 * constructor must read the page first and the rows second, the same order writeToParcel writes
 * them, or the fields would be misread.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Gulf implements Parcelable {
	@SerializedName("page")
	private Page mPage;
	@SerializedName("rows")
	private List<GulfItems> mRows;
	
	private static final String FIELD_PAGE = "page";
	private static final String FIELD_ROWS = "rows";
	
	public Gulf(){}
	
	public void setPage(Page pValue){this.mPage=pValue;}
	public Page getPage(){return this.mPage;}
	public void setRows(List<GulfItems> pValue){this.mRows=pValue;}
	public List<GulfItems> getRows(){return this.mRows;}

	public Gulf (Parcel in){
		this.mPage = in.readParcelable(Page.class.getClassLoader());
		// readTypedList fills an existing list, so a fresh empty list is created first; each
		// element is rebuilt through GulfItems.CREATOR.
		this.mRows = new ArrayList<GulfItems>();
		in.readTypedList(mRows, GulfItems.CREATOR);
	}
	
	public static final Parcelable.Creator<Gulf> CREATOR = new Parcelable.Creator<Gulf>(){

		@Override
		public Gulf createFromParcel(Parcel source) {
			return new Gulf(source);
		}

		@Override
		public Gulf[] newArray(int size) {
			return new Gulf[size];
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mPage, flags);
		dest.writeTypedList(mRows);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(FIELD_PAGE).append(" = ").append(this.mPage).append(", ");
		sb.append(FIELD_ROWS).append(" = ").append(this.mRows);
		return sb.toString();
	}

}
