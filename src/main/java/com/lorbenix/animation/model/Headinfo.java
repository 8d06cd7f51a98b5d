/*
 * Carries a header record of seven string fields (jt, picture URL, tips colour, tips, title,
 * description and ji), mapped from JSON keys by Gson annotations and sent between Android
 * components as a Parcelable. Unlike GulfItems, every field here, including the tips colour, is a
 * String, so both parcel methods use only readString and writeString. The Parcel constructor and
 * writeToParcel handle the fields in one fixed order, and any added field must follow it on both
 * sides.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Headinfo implements Parcelable {
	@SerializedName("jt")
	private String mJt;
	@SerializedName("picurl")
	private String mPic;
	@SerializedName("tipscolor")
	private String mTipscolor;
	@SerializedName("tips")
	private String mTip;
	@SerializedName("title")
	private String mTitle;
	@SerializedName("desc")
	private String mDesc;
	@SerializedName("ji")
	private String mJi;
	
	public Headinfo(){}
	
	/**
	 * Labels that toString uses for most fields. The JSON keys come from the SerializedName
	 * annotations instead.
	 */
	private static final String FIELD_JT = "jt";
	private static final String FIELD_PIC = "picurl";
	private static final String FIELD_TIPSCOLOR = "tipscolor";
	private static final String FIELD_TIPS = "tips";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_DESC = "desc";
	private static final String FIELD_JI = "ji";
	
	public void setJt(String pValue){this.mJt=pValue;}
	public String getJt(){return this.mJt;}
	public void setPic(String pValue){this.mPic=pValue;}
	public String getPic(){return this.mPic;}
	public void setTipscolor(String pValue){this.mTipscolor=pValue;}
	public String getTipscolor(){return this.mTipscolor;}
	public void setTip(String pValue){this.mTip=pValue;}
	public String getTip(){return this.mTip;}
	public void setTitle(String pValue){this.mTitle=pValue;}
	public String getTitle(){return this.mTitle;}
	public void setDesc(String pValue){this.mDesc=pValue;}
	public String getDesc(){return this.mDesc;}
	public void setJi(String pValue){this.mJi=pValue;}
	public String getJi(){return this.mJi;}
	
	/**
	 * Reads the seven strings back in the order writeToParcel wrote them. Because every entry has
	 * the same type, swapping two reads would not fail; it would silently exchange their values.
	 */
	public Headinfo(Parcel in){
		this.mJt = in.readString();
		this.mPic = in.readString();
		this.mTipscolor = in.readString();
		this.mTip = in.readString();
		this.mTitle = in.readString();
		this.mDesc = in.readString();
		this.mJi = in.readString();
	}
	
	/**
	 * Factory the Android Parcel machinery uses to recreate single instances and arrays.
	 */
	public static final Parcelable.Creator<Headinfo> CREATOR = new Parcelable.Creator<Headinfo>(){

		@Override
		public Headinfo createFromParcel(Parcel source) {
			return new Headinfo(source);
		}

		@Override
		public Headinfo[] newArray(int size) {
			return new Headinfo[size];
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the parcel layout: jt, picture, tips colour, tips, title,
		// description, ji.
		dest.writeString(mJt);
		dest.writeString(mPic);
		dest.writeString(mTipscolor);
		dest.writeString(mTip);
		dest.writeString(mTitle);
		dest.writeString(mDesc);
		dest.writeString(mJi);
	}

	@Override
	public String toString() {
		// The labels for the picture and tips fields are written as literal text rather than taken
		// from the constants.
		StringBuilder sb = new StringBuilder();
		sb.append(FIELD_JT).append(" = ").append(this.mJt);
		sb.append(", pic = ").append(this.mPic);
		sb.append(", ").append(FIELD_TIPSCOLOR).append(" = ").append(this.mTipscolor);
		sb.append(", tip = ").append(this.mTip);
		sb.append(", ").append(FIELD_TITLE).append(" = ").append(this.mTitle);
		sb.append(", ").append(FIELD_DESC).append(" = ").append(this.mDesc);
		sb.append(", ").append(FIELD_JI).append(" = ").append(this.mJi);
		return sb.toString();
		
	}

}
