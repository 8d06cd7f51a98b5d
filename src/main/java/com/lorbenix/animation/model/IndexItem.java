/*
 * Models an index entry with a picture, an int type and six further strings (tips, title,
 * description, info, wikinum and navtitle), mapped from JSON keys by Gson and carried as a
 * Parcelable. Unlike HomeEntity, its picture key is pic rather than picurl, and it adds an int
 * type field. Its parcel layout is therefore one string, one int, then six strings. The Parcel
 * constructor and writeToParcel must keep that layout in step.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IndexItem implements Parcelable {
	@SerializedName("pic")
	private String mPic;
	@SerializedName("type")
	private int mType;
	@SerializedName("tips")
	private String mTip;
	@SerializedName("title")
	private String mTitle;
	@SerializedName("desc")
	private String mDesc;
	@SerializedName("info")
	private String mInfo;
	@SerializedName("wikinum")
	private String mWikinum;
	@SerializedName("navtitle")
	private String mNavtitle;
	
	public IndexItem(){}
	
	/**
	 * Labels for toString; the JSON keys come from the annotations.
	 */
	private static final String FIELD_PIC = "pic";
	private static final String FIELD_TYPE = "type";
	private static final String FIELD_TIPS = "tips";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_DESC = "desc";
	private static final String FIELD_INFO = "info";
	private static final String FIELD_WIKINUM = "wikinum";
	private static final String FIELD_NAVTITLE = "navtitle";
	
	public void setPic(String pValue){this.mPic=pValue;}
	public String getPic(){return this.mPic;}
	public void setType(int pValue){this.mType=pValue;}
	public int getType(){return this.mType;}
	public void setTip(String pValue){this.mTip=pValue;}
	public String getTip(){return this.mTip;}
	public void setTitle(String pValue){this.mTitle=pValue;}
	public String getTitle(){return this.mTitle;}
	public void setDesc(String pValue){this.mDesc=pValue;}
	public String getDesc(){return this.mDesc;}
	public void setInfo(String pValue){this.mInfo=pValue;}
	public String getInfo(){return this.mInfo;}
	public void setWikinum(String pValue){this.mWikinum=pValue;}
	public String getWikinum(){return this.mWikinum;}
	public void setNavtitle(String pValue){this.mNavtitle=pValue;}
	public String getNavtitle(){return this.mNavtitle;}
	
	/**
	 * Reads pic as a string, then type as an int, then the remaining six strings. Any change in
	 * this order must be made in writeToParcel too.
	 */
	public IndexItem(Parcel in){
		this.mPic = in.readString();
		this.mType = in.readInt();
		this.mTip = in.readString();
		this.mTitle = in.readString();
		this.mDesc = in.readString();
		this.mInfo = in.readString();
		this.mWikinum = in.readString();
		this.mNavtitle = in.readString();
	}
	
	/**
	 * Gives Parcel a way to build IndexItem instances and arrays.
	 */
	public static final Parcelable.Creator<IndexItem> CREATOR = new Parcelable.Creator<IndexItem>(){

		@Override
		public IndexItem createFromParcel(Parcel source) {
			return new IndexItem(source);
		}

		@Override
		public IndexItem[] newArray(int size) {
			return new IndexItem[size];
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPic);
		// The single int sits second in the layout, between pic and tips.
		dest.writeInt(mType);
		dest.writeString(mTip);
		dest.writeString(mTitle);
		dest.writeString(mDesc);
		dest.writeString(mInfo);
		dest.writeString(mWikinum);
		dest.writeString(mNavtitle);
	}

	@Override
	public String toString() {
		// Lists all eight fields in declaration order, for example pic = ..., type = 2, tip = ...;
		// the tips label is literal text.
		StringBuilder sb = new StringBuilder();
		sb.append(FIELD_PIC).append(" = ").append(this.mPic);
		sb.append(", ").append(FIELD_TYPE).append(" = ").append(this.mType);
		sb.append(", tip = ").append(this.mTip);
		sb.append(", ").append(FIELD_TITLE).append(" = ").append(this.mTitle);
		sb.append(", ").append(FIELD_DESC).append(" = ").append(this.mDesc);
		sb.append(", ").append(FIELD_INFO).append(" = ").append(this.mInfo);
		sb.append(", ").append(FIELD_WIKINUM).append(" = ").append(this.mWikinum);
		sb.append(", ").append(FIELD_NAVTITLE).append(" = ").append(this.mNavtitle);
		return sb.toString();
		
	}

}
