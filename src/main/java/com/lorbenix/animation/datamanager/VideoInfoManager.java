/*
 * Caches VideoInfo records in a static list. addVideoInfo keeps one entry per tvid by overwriting
 * a matching entry in place, and persistence is handed to VideoInfoService.
 */
package com.lorbenix.animation.datamanager;

import com.lorbenix.animation.db.VideoInfo;
import com.lorbenix.animation.db.VideoInfoService;

import java.util.ArrayList;

public class VideoInfoManager {
	
	private static ArrayList<VideoInfo> mList= new ArrayList<VideoInfo>();
	
	public static ArrayList<VideoInfo> getList() {
		return mList;
	}

	public static void addVideoInfo(VideoInfo video){
		boolean isExisted = false;
		int index = 0;
		for(VideoInfo vi:mList){
			if(vi.getTvid() == video.getTvid()){
				isExisted = true;
				// The last element whose tvid matches decides the index. indexOf locates that
				// element through equals.
				index = mList.indexOf(vi);
			}
		}
		if(isExisted){
			mList.set(index, video);
		}else{
			mList.add(video);
		}
	}
	
	public static VideoInfo findVideoByID(int tvid){
		for(VideoInfo vi :mList){
			if(tvid == vi.getTvid()){
				return vi;
			}
		}
		return null;
	}
	

	public static boolean checkExisted(int tvid) {
		for(VideoInfo vi :mList){
			if(tvid == vi.getTvid()){
				return true;
			}
		}
		return false;
	}
	
	public static void saveToDB(VideoInfo videoInfo){
		VideoInfoService.saveToDB(videoInfo);
	}
	
	public static void loadFromDB(){
		VideoInfoService.loadAllToCache();
	}
}
