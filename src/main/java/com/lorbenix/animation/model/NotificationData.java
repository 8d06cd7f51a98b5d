/*
 * Groups a msg string, an int read from the rs key, a NotificationResult and a NotificationPage,
 * mapped from JSON by Gson and carried between Android components as a Parcelable. The nested
 * objects are written with writeParcelable, which records their class name, and are read back with
 * readParcelable using their own class loaders. The four fields share one order on both sides.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationData implements Parcelable {
	@SerializedName("msg")
	private String mMsg;
	/**
	 * Filled from the rs key, while the accessors and the toString label use the name R.
	 */
	@SerializedName("rs")
	private int mR;
	@SerializedName("result")
	private NotificationResult mNotificationResult;
	@SerializedName("page")
	private NotificationPage mNotificationPage;
	
	public NotificationData(){}
	
	private static final String FIELD_MSG = "msg";
	private static final String FIELD_RS = "rs";
	private static final String FIELD_RESULT = "result";
	private static final String FIELD_PAGE = "page";
	
	public void setMsg(String pValue){this.mMsg=pValue;}
	public String getMsg(){return this.mMsg;}
	public void setR(int pValue){this.mR=pValue;}
	public int getR(){return this.mR;}
	public void setResult(NotificationResult pValue){this.mNotificationResult=pValue;}
	public NotificationResult getResult(){return this.mNotificationResult;}
	public void setPage(NotificationPage pValue){this.mNotificationPage=pValue;}
	public NotificationPage getPage(){return this.mNotificationPage;}
	
	/**
	 * Reads msg, then the int, then the two nested parcelables, in that order. A nested object
	 * written as null comes back as null.
	 */
	public NotificationData(Parcel in){
		this.mMsg = in.readString();
		this.mR = in.readInt();
		this.mNotificationResult = in.readParcelable(NotificationResult.class.getClassLoader());
		this.mNotificationPage = in.readParcelable(NotificationPage.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<NotificationData> CREATOR = new Parcelable.Creator<NotificationData>(){

		@Override
		public NotificationData createFromParcel(Parcel source) {
			return new NotificationData(source);
		}

		@Override
		public NotificationData[] newArray(int size) {
			return new NotificationData[size];
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mMsg);
		dest.writeInt(mR);
		// flags is forwarded so the nested objects see the same write context.
		dest.writeParcelable(mNotificationResult, flags);
		dest.writeParcelable(mNotificationPage, flags);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(FIELD_MSG).append(" = ").append(this.mMsg);
		sb.append(", R = ").append(this.mR);
		sb.append(", ").append(FIELD_RESULT).append(" = ").append(this.mNotificationResult);
		sb.append(", ").append(FIELD_PAGE).append(" = ").append(this.mNotificationPage);
		return sb.toString();
		
	}

}
