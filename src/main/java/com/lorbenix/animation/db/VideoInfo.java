/*
 * Plain holder for one VIDEO_INFO row, read and written by VideoInfoDao.
 */
package com.lorbenix.animation.db;

/**
 * Entity mapped to table VIDEO_INFO: the watched position of one episode.
 */
public class VideoInfo {

	/**
	 * tvid is the primary key. watchedtime is a primitive, so a row made with only a tvid reads 0.
	 */
	private long tvid;
	/**
	 * The unit of this position is not fixed here; it is whatever the caller saved.
	 */
	private long watchedtime;

	public VideoInfo() {
	}

	public VideoInfo(long tvid, long watchedtime) {
		this.tvid = tvid;
		this.watchedtime = watchedtime;
	}

	public long getTvid() {
		return tvid;
	}

	public void setTvid(long tvid) {
		this.tvid = tvid;
	}

	public long getWatchedtime() {
		return watchedtime;
	}

	public void setWatchedtime(long watchedtime) {
		this.watchedtime = watchedtime;
	}

}
