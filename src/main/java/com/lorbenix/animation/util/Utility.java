/*
 * Converts timestamps into formatted date strings, copies video records field by field between the
 * database type and the model type, and reads whether the system auto-rotate setting is on.
 */
package com.lorbenix.animation.util;

import android.content.Context;
import android.provider.Settings;

import com.lorbenix.animation.db.DBVideo;
import com.lorbenix.animation.model.VideoEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * data utility
 * 
 * 
 */

public class Utility {

	// convert unix time to date
	public static String timeStamp2Date(String timestampString, String formats) {
		// The string holds seconds, and multiplying by 1000 gives milliseconds, so "1500000000"
		// becomes 1500000000000; a null or non-numeric string makes parseLong throw
		// NumberFormatException.
		Long timestamp = Long.parseLong(timestampString) * 1000;
		// A new SimpleDateFormat is built on each call with the default locale and time zone, and
		// an invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(formats).format(new Date(timestamp));
	}

	/**
	 * This overload takes milliseconds and applies no scaling.
	 */
	public static String timeStamp2Date(long timestamp, String formats) {
		return new SimpleDateFormat(formats).format(new Date(timestamp));
	}

	// convert database video to model video
	public static VideoEntity convertDBVideoToVideoEntity(DBVideo dbVideo) {
		VideoEntity videoEntity = new VideoEntity();
		videoEntity.setTagID(dbVideo.getTagid());
		videoEntity.setDomain(dbVideo.getDomain());
		videoEntity.setLatest(dbVideo.getLatest());
		videoEntity.setM3u8(dbVideo.getM3u8());
		videoEntity.setPicurl(dbVideo.getPicurl());
		videoEntity.setTitle(dbVideo.getTitle());
		// The tvid is narrowed to int for the model.
		videoEntity.setTvid((int) dbVideo.getTvid());
		videoEntity.setTvnumber(dbVideo.getTvnumber());
		videoEntity.setUrl(dbVideo.getUrl());
		videoEntity.setLastplaytime(dbVideo.getLastplaytime());
		return videoEntity;
	}

	// convert entity video to database video
	public static DBVideo convertVideoEntityToDBVideo(VideoEntity videoEntity) {
		DBVideo dbVideo = new DBVideo();
		dbVideo.setUrl(videoEntity.getUrl());
		dbVideo.setTvid(videoEntity.getTvid());
		dbVideo.setTitle(videoEntity.getTitle());
		dbVideo.setDomain(videoEntity.getDomain());
		dbVideo.setLatest(videoEntity.getLatest());
		dbVideo.setM3u8(videoEntity.getM3u8());
		dbVideo.setPicurl(videoEntity.getPicurl());
		dbVideo.setTagid(videoEntity.getTagID());
		dbVideo.setTvnumber(videoEntity.getTvnumber());
		dbVideo.setLastplaytime(videoEntity.getLastPlayTime());
		// Dateadded is stamped with the current time, and the opposite conversion does not copy it
		// back.
		dbVideo.setDateadded(Calendar.getInstance().getTime());
		return dbVideo;
	}

    /***
     * 判断是否开启了“跟随系统自动旋转”设置
     * @param context
     * @return true 表示开启，false表示未开启
     */
    public static boolean getRotationStatus(Context context) {
        // Defaults to 0 so that a missing setting, caught below, reads as rotation off.
        int flag = 0;
        try {
            flag = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (flag == 1) {
            return true;
        } else {
            return false;
        }
    }
}
