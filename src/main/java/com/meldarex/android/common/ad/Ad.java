/*
 * Holds one ad record read from JSON by Gson, which fills each field through its @SerializedName
 * key, and carries it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must read and write the ten fields in the same order and with the same types, or
 * every field after the first mismatch comes out wrong. AdHelper reads the image URL from
 * getIos5pic, the display time in seconds from getViewtime and the click target from getRurl.
 */
package com.meldarex.android.common.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ad implements Parcelable {

  private static final String FIELD_REDIRECTTYPE = "redirecttype";
  private static final String FIELD_VIEWTIME = "viewtime";
  private static final String FIELD_IOS5PIC = "ios5pic";
  private static final String FIELD_ADVERTISEID = "advertiseid";
  private static final String FIELD_INDEX = "index";
  private static final String FIELD_RURL = "rurl";
  private static final String FIELD_NAME = "name";
  private static final String FIELD_IOS4PIC = "ios4pic";
  private static final String FIELD_DESCRIPTION = "description";
  private static final String FIELD_PUBLISH_ID = "publishId";

  /**
   * Android finds this factory by the required public static name CREATOR and rebuilds each Ad
   * through the Parcel constructor.
   */
  public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
    @Override
    public Ad createFromParcel(Parcel in) {
      return new Ad(in);
    }

    @Override
    public Ad[] newArray(int size) {
      return new Ad[size];
    }
  };

  @SerializedName(FIELD_REDIRECTTYPE)
  private int mRedirecttype;
  /**
   * Seconds the ad stays on screen once its image has loaded; AdHelper multiplies it by 1000, so a
   * value of 5 gives a 5000 ms timer.
   */
  @SerializedName(FIELD_VIEWTIME)
  private long mViewtime;
  @SerializedName(FIELD_IOS5PIC)
  private String mIos5pic;
  @SerializedName(FIELD_ADVERTISEID)
  private int mAdvertiseid;
  @SerializedName(FIELD_INDEX)
  private int mIndex;
  @SerializedName(FIELD_RURL)
  private String mRurl;
  @SerializedName(FIELD_NAME)
  private String mName;
  @SerializedName(FIELD_IOS4PIC)
  private String mIos4pic;
  @SerializedName(FIELD_DESCRIPTION)
  private String mDescription;
  @SerializedName(FIELD_PUBLISH_ID)
  private int mPublishId;
  
/**
 * No-argument constructor; the fields stay at 0 or null until they are set or filled by
 * deserialization.
 */
public Ad() {
}

public void setRedirecttype(int redirecttype){
   this.mRedirecttype = redirecttype;
}

public int getRedirecttype(){
   return this.mRedirecttype;
}

/**
 * Takes an int and widens it into the long field, so values set here are limited to the int range.
 */
public void setViewtime(int viewtime){
   this.mViewtime = viewtime;
}

public long getViewtime(){
   return this.mViewtime;
}

public void setIos5pic(String ios5pic){
   this.mIos5pic = ios5pic;
}

public String getIos5pic(){
   return this.mIos5pic;
}

public void setAdvertiseid(int advertiseid){
   this.mAdvertiseid = advertiseid;
}

public int getAdvertiseid(){
   return this.mAdvertiseid;
}

public void setIndex(int index){
   this.mIndex = index;
}

public int getIndex(){
   return this.mIndex;
}

public void setRurl(String rurl){
   this.mRurl = rurl;
}

public String getRurl(){
   return this.mRurl;
}

public void setName(String name){
   this.mName = name;
}

public String getName(){
   return this.mName;
}

public void setIos4pic(String ios4pic){
   this.mIos4pic = ios4pic;
}

public String getIos4pic(){
   return this.mIos4pic;
}

public void setDescription(String description){
   this.mDescription = description;
}

public String getDescription(){
   return this.mDescription;
}

public void setPublishId(int publishId){
   this.mPublishId = publishId;
}

public int getPublishId(){
   return this.mPublishId;
}

  /**
   * Reads the fields in exactly the order writeToParcel wrote them; readString gives back null
   * wherever a null String was written.
   */
  public Ad(Parcel in) {
    mRedirecttype = in.readInt();
    mViewtime = in.readLong();
    mIos5pic = in.readString();
    mAdvertiseid = in.readInt();
    mIndex = in.readInt();
    mRurl = in.readString();
    mName = in.readString();
    mIos4pic = in.readString();
    mDescription = in.readString();
    mPublishId = in.readInt();
  }

  /**
   * Zero means the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mRedirecttype);
    dest.writeLong(mViewtime);
    dest.writeString(mIos5pic);
    dest.writeInt(mAdvertiseid);
    dest.writeInt(mIndex);
    dest.writeString(mRurl);
    dest.writeString(mName);
    dest.writeString(mIos4pic);
    dest.writeString(mDescription);
    dest.writeInt(mPublishId);
  }

  @Override
  public String toString() {
    // Null strings appear as the text null.
    return "redirecttype = " + mRedirecttype + 
    		", viewtime = " + mViewtime + 
    		", ios5pic = " + mIos5pic + 
    		", advertiseid = " + mAdvertiseid + 
    		", index = " + mIndex + 
    		", rurl = " + mRurl + 
    		", name = " + mName + 
    		", ios4pic = " + mIos4pic + 
    		", description = " + mDescription + 
    		", publishId = " + mPublishId;
  }

}
