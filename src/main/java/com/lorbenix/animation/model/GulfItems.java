/*
 * Describes one row of a Gulf list: counts, a tips colour, and text and picture fields mapped from
 * JSON keys by Gson, plus a local read flag that carries no SerializedName annotation. The object
 * travels through Android parcels. writeToParcel and the Parcel constructor walk the same eleven
 * fields in the same order, so any field added to one must be added at the same position in the
 * other.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GulfItems implements Parcelable {
    @SerializedName("jt")
    private int mJt;
    @SerializedName("tipscolor")
    private int mTipscolor;
    @SerializedName("readnum")
    private int mReadnum;
    @SerializedName("tips")
    private String mTip;
    @SerializedName("picurl")
    private String mPicurl;
    @SerializedName("displaytype")
    private String mDisplaytype;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("desc")
    private String mDesc;
    @SerializedName("ji")
    private String mJi;
    @SerializedName("replynum")
    private int mReplynum;
    /**
     * Kept outside the annotated JSON mapping; it is carried through parcels as an int and starts
     * false until set_read changes it.
     */
    private boolean _read;
    
    /**
     * Label text for toString; Gson takes its keys from the annotations, not from these constants.
     */
    private static final String FIELD_TIPSCOLOR = "tipscolor";
    private static final String FIELD_READNUM="readnum";
    private static final String FIELD_TIPS="tips";
    private static final String FIELD_PICURL ="picurl";
    private static final String FIELD_DISPLAYTYPE="displaytype";
    private static final String FIELD_TITLE="title";
    private static final String FIELD_DESC="desc";
    private static final String FIELD_JI="ji";
    private static final String FIELD_JT = "jt";
    private static final String FIELD_REPLYNUM="replynum";
    
    public GulfItems(){}
    
    public void setJt(int pValue){this.mJt=pValue;}
    public int getJt(){return this.mJt;}
    public void setTipscolor(int pValue){this.mTipscolor=pValue;}
    public int getTipscolor(){return this.mTipscolor;}
    public void setReadnum(int pValue){this.mReadnum=pValue;}
    public int getReadnum(){return this.mReadnum;}
    public void setTip(String pValue){this.mTip=pValue;}
    public String getTip(){return this.mTip;}
    public void setPicurl(String pValue){this.mPicurl=pValue;}
    public String getPicurl(){return this.mPicurl;}
    public void setDisplaytype(String pValue){this.mDisplaytype=pValue;}
    public String getDisplaytype(){return this.mDisplaytype;}
    public void setTitle(String pValue){this.mTitle=pValue;}
    public String getTitle(){return this.mTitle;}
    public void setDesc(String pValue){this.mDesc=pValue;}
    public String getDesc(){return this.mDesc;}
    public void setJi(String pValue){this.mJi=pValue;}
    public String getJi(){return this.mJi;}
    public void setReplynum(int pValue){this.mReplynum=pValue;}
    public int getReplynum(){return this.mReplynum;}
    
    public boolean is_read() {
		return _read;
	}
	public void set_read(boolean _read) {
		this._read = _read;
	}
    
    /**
     * Rebuilds an instance from a parcel. The reads must follow writeToParcel's order exactly,
     * with ints and strings in the positions where they were written.
     */
    public GulfItems(Parcel in){
    	this.mJt = in.readInt();
    	this.mTipscolor = in.readInt();
    	this.mReadnum = in.readInt();
    	this.mTip = in.readString();
    	this.mPicurl = in.readString();
    	this.mDisplaytype = in.readString();
    	this.mTitle = in.readString();
    	this.mDesc = in.readString();
    	this.mJi = in.readString();
    	this.mReplynum = in.readInt();
    	// The flag is stored as an int, so 0 gives false and any other value gives true.
    	this._read = in.readInt()==0?false:true;
    }
    
	/**
	 * Lets Parcel, and the typed-list calls in Gulf, create instances and arrays of this type.
	 */
	public static final Parcelable.Creator<GulfItems> CREATOR = new Parcelable.Creator<GulfItems>(){

		@Override
		public GulfItems createFromParcel(Parcel source) {
			return new GulfItems(source);
		}

		@Override
		public GulfItems[] newArray(int size) {
			return new GulfItems[size];
		}
		
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes fields in the exact order the Parcel constructor reads them. For example, jt,
		// tipscolor and readnum go first as three ints.
		dest.writeInt(this.mJt);
		dest.writeInt(this.mTipscolor);
		dest.writeInt(this.mReadnum);
		dest.writeString(this.mTip);
		dest.writeString(this.mPicurl);
		dest.writeString(this.mDisplaytype);
		dest.writeString(this.mTitle);
		dest.writeString(this.mDesc);
		dest.writeString(this.mJi);
		dest.writeInt(this.mReplynum);
		// Stores the read flag as 1 or 0, matching the zero check on the reading side.
		dest.writeInt(this._read==true?1:0);
	}

	@Override
	public String toString() {
		// Builds a single-line summary of the ten JSON-backed fields; the read flag is not part of
		// it.
		StringBuilder sb = new StringBuilder();
		sb.append(FIELD_JT).append(" = ").append(this.mJt);
		sb.append(", ").append(FIELD_TIPSCOLOR).append(" = ").append(this.mTipscolor);
		sb.append(", ").append(FIELD_READNUM).append(" = ").append(this.mReadnum);
		sb.append(", tip = ").append(this.mTip);
		sb.append(", ").append(FIELD_PICURL).append(" = ").append(this.mPicurl);
		sb.append(", ").append(FIELD_DISPLAYTYPE).append(" = ").append(this.mDisplaytype);
		sb.append(", ").append(FIELD_TITLE).append(" = ").append(this.mTitle);
		sb.append(", ").append(FIELD_DESC).append(" = ").append(this.mDesc);
		sb.append(", ").append(FIELD_JI).append(" = ").append(this.mJi);
		sb.append(", ").append(FIELD_REPLYNUM).append(" = ").append(this.mReplynum);
		return sb.toString();
	}

}
