/*
 * Entity for one ZHUI_FAN row, with tagid as the primary key and lastvideo as optional text.
 * ZhuiFanDao fills it from a cursor and ZhuiFanService stores it.
 */
package com.lorbenix.animation.db;

/**
 * 追番
 * 
 */
public class ZhuiFan {

	private long tagid;
	private String lastvideo;

	public ZhuiFan() {
		super();
	}

	public ZhuiFan(long tagid) {
		super();
		this.tagid = tagid;
	}

	public ZhuiFan(long tagid, String lastvideo) {
		super();
		this.tagid = tagid;
		this.lastvideo = lastvideo;
	}

	public long getTagid() {
		return tagid;
	}

	public void setTagid(long tagid) {
		this.tagid = tagid;
	}

	public String getLastvideo() {
		return lastvideo;
	}

	public void setLastvideo(String lastvideo) {
		this.lastvideo = lastvideo;
	}

}
