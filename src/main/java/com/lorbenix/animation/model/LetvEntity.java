/*
 * Holds a list of command strings and an agent string taken from JSON, and passes them through
 * Android parcels. The list is written with writeList and read back with readArrayList. The reader
 * therefore gets an ArrayList whatever list type was stored, or null when a null list was written.
 */
package com.lorbenix.animation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LetvEntity implements Parcelable {
	@SerializedName("commands")
	private List<String> mCommands;
	@SerializedName("agent")
	private String mAgent;
	
	public LetvEntity(){}
	
	private static final String FIELD_COMMANDS = "commands";
	private static final String FIELD_AGENT = "agent";
	
	public void setCommands(List<String> pValue){this.mCommands=pValue;}
	public List<String> getCommands(){return this.mCommands;}
	public void setAgent(String pValue){this.mAgent=pValue;}
	public String getAgent(){return this.mAgent;}
	
	public LetvEntity(Parcel in){
		// readArrayList needs a class loader to resolve element types. The String class loader is
		// enough because the elements are plain strings.
		this.mCommands = in.readArrayList(String.class.getClassLoader());
		this.mAgent = in.readString();
	}
	
	public static final Parcelable.Creator<LetvEntity> CREATOR = new Parcelable.Creator<LetvEntity>(){

		@Override
		public LetvEntity createFromParcel(Parcel source) {
			return new LetvEntity(source);
		}

		@Override
		public LetvEntity[] newArray(int size) {
			return new LetvEntity[size];
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(mCommands);
		dest.writeString(mAgent);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(FIELD_COMMANDS).append(" = ").append(this.mCommands);
		sb.append(", ").append(FIELD_AGENT).append(" = ").append(this.mAgent);
		return sb.toString();
		
	}

}
