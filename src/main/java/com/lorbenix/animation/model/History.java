/*
 * Represents a history entry with two ints and three strings, mapped from JSON by Gson and carried
 * across Android components as a Parcelable. Parcel reading and writing share one field order: jt,
 * historyid, title, desc, ji.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class History implements Parcelable {
	@SerializedName("jt")
	private int mJt;
	@SerializedName("historyid")
	private int mHistoryid;
	@SerializedName("title")
	private String mTitle;
	@SerializedName("desc")
	private String mDesc;
	@SerializedName("ji")
	private String mJi;
	
	public History(){}
	
	/**
	 * Labels for toString; Gson uses the annotation keys, not these.
	 */
	private static final String FIELD_JT = "jt";
	private static final String FIELD_HISTORYID = "historyid";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_DESC = "desc";
	private static final String FIELD_JI = "ji";
	
	public void setJt(int pValue){this.mJt=pValue;}
	public int getJt(){return this.mJt;}
	public void setHistoryid(int pValue){this.mHistoryid=pValue;}
	public int getHistoryid(){return this.mHistoryid;}
	public void setTitle(String pValue){this.mTitle=pValue;}
	public String getTitle(){return this.mTitle;}
	public void setDesc(String pValue){this.mDesc=pValue;}
	public String getDesc(){return this.mDesc;}
	public void setJi(String pValue){this.mJi=pValue;}
	public String getJi(){return this.mJi;}
	
	/**
	 * Reads the two ints before the three strings, mirroring writeToParcel. A mismatch would shift
	 * every later value.
	 */
	public History(Parcel in){
		this.mJt = in.readInt();
		this.mHistoryid = in.readInt();
		this.mTitle = in.readString();
		this.mDesc = in.readString();
		this.mJi = in.readString();
	}
	
	/**
	 * Used by Parcel to rebuild History objects and to size arrays of them.
	 */
	public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>(){

		@Override
		public History createFromParcel(Parcel source) {
			return new History(source);
		}

		@Override
		public History[] newArray(int size) {
			return new History[size];
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fixes the parcel layout that the Parcel constructor expects to read back.
		dest.writeInt(mJt);
		dest.writeInt(mHistoryid);
		dest.writeString(mTitle);
		dest.writeString(mDesc);
		dest.writeString(mJi);
	}

	@Override
	public String toString() {
		// Produces text such as jt = 1, historyid = 7, title = ..., listing all five fields in
		// declaration order.
		StringBuilder sb = new StringBuilder();
		sb.append(FIELD_JT).append(" = ").append(this.mJt);
		sb.append(", ").append(FIELD_HISTORYID).append(" = ").append(this.mHistoryid);
		sb.append(", ").append(FIELD_TITLE).append(" = ").append(this.mTitle);
		sb.append(", ").append(FIELD_DESC).append(" = ").append(this.mDesc);
		sb.append(", ").append(FIELD_JI).append(" = ").append(this.mJi);
		return sb.toString();
		
	}

}
