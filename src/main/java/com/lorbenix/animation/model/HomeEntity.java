/*
 * Holds a record of eight string fields (jt, picture URL, tips, title, description, ji, wikinum
 * and navtitle), mapped from JSON by Gson annotations and passed between Android components as a
 * Parcelable. Because all eight are strings, the parcel layout is a plain sequence of eight
 * strings. Its order is shared by writeToParcel and the Parcel constructor.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeEntity implements Parcelable {
	@SerializedName("jt")
	private String mJt;
	@SerializedName("picurl")
	private String mPic;
	@SerializedName("tips")
	private String mTip;
	@SerializedName("title")
	private String mTitle;
	@SerializedName("desc")
	private String mDesc;
	@SerializedName("ji")
	private String mJi;
	@SerializedName("wikinum")
	private String mWikinum;
	@SerializedName("navtitle")
	private String mNavtitle;
	
	public HomeEntity(){}
	
	/**
	 * Names used when toString labels fields; Gson reads its keys from the annotations instead.
	 */
	private static final String FIELD_JT = "jt";
	private static final String FIELD_PIC = "picurl";
	private static final String FIELD_TIPS = "tips";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_DESC = "desc";
	private static final String FIELD_JI = "ji";
	private static final String FIELD_WIKINUM = "wikinum";
	private static final String FIELD_NAVTITLE = "navtitle";
	
	public void setJt(String pValue){this.mJt=pValue;}
	public String getJt(){return this.mJt;}
	public void setPic(String pValue){this.mPic=pValue;}
	public String getPic(){return this.mPic;}
	public void setTip(String pValue){this.mTip=pValue;}
	public String getTip(){return this.mTip;}
	public void setTitle(String pValue){this.mTitle=pValue;}
	public String getTitle(){return this.mTitle;}
	public void setDesc(String pValue){this.mDesc=pValue;}
	public String getDesc(){return this.mDesc;}
	public void setJi(String pValue){this.mJi=pValue;}
	public String getJi(){return this.mJi;}
	public void setWikinum(String pValue){this.mWikinum=pValue;}
	public String getWikinum(){return this.mWikinum;}
	public void setNavtitle(String pValue){this.mNavtitle=pValue;}
	public String getNavtitle(){return this.mNavtitle;}
	
	/**
	 * Restores the eight strings in writeToParcel's order. Because all share one type, a
	 * misordered read would not fail but would swap values, for example title landing in desc.
	 */
	public HomeEntity(Parcel in){
		this.mJt = in.readString();
		this.mPic = in.readString();
		this.mTip = in.readString();
		this.mTitle = in.readString();
		this.mDesc = in.readString();
		this.mJi = in.readString();
		this.mWikinum = in.readString();
		this.mNavtitle = in.readString();
	}
	
	/**
	 * Creator the Parcel API calls to turn parcel data back into a HomeEntity or to allocate an
	 * array of them.
	 */
	public static final Parcelable.Creator<HomeEntity> CREATOR = new Parcelable.Creator<HomeEntity>(){

		@Override
		public HomeEntity createFromParcel(Parcel source) {
			return new HomeEntity(source);
		}

		@Override
		public HomeEntity[] newArray(int size) {
			return new HomeEntity[size];
		}
		
	};

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel order starts with jt, picture and tips and ends with wikinum and navtitle;
		// keep it identical to the constructor.
		dest.writeString(mJt);
		dest.writeString(mPic);
		dest.writeString(mTip);
		dest.writeString(mTitle);
		dest.writeString(mDesc);
		dest.writeString(mJi);
		dest.writeString(mWikinum);
		dest.writeString(mNavtitle);
	}

	@Override
	public String toString() {
		// Output follows declaration order; the picture and tips labels are literal text.
		StringBuilder sb = new StringBuilder();
		sb.append(FIELD_JT).append(" = ").append(this.mJt);
		sb.append(", pic = ").append(this.mPic);
		sb.append(", tip = ").append(this.mTip);
		sb.append(", ").append(FIELD_TITLE).append(" = ").append(this.mTitle);
		sb.append(", ").append(FIELD_DESC).append(" = ").append(this.mDesc);
		sb.append(", ").append(FIELD_JI).append(" = ").append(this.mJi);
		sb.append(", ").append(FIELD_WIKINUM).append(" = ").append(this.mWikinum);
		sb.append(", ").append(FIELD_NAVTITLE).append(" = ").append(this.mNavtitle);
		return sb.toString();
		
	}

}
