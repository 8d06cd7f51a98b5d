/*
 * Maps a tagid to a ready-made display string that states the last watched episode number; the
 * string is built when addZhuiFan stores it. findLastVideo returns that string or null, and the DB
 * calls forward to ZhuiFanService.
 */
package com.lorbenix.animation.datamanager;

import com.lorbenix.animation.db.ZhuiFan;
import com.lorbenix.animation.db.ZhuiFanService;

import java.util.HashMap;

public class ZhuiFanManager {
	
	private static HashMap<Integer, String> mHashMap = new HashMap<Integer, String>();
	
	public static HashMap<Integer, String> getMap() {
		return mHashMap;
	}

	public static void addZhuiFan(ZhuiFan zhuifan){
		// put replaces any earlier string stored for the same tagid, so only the latest episode is
		// kept.
		mHashMap.put((int) zhuifan.getTagid(), "观看到第"+zhuifan.getLastvideo()+"集");
	}
	
	public static String findLastVideo(int tagid){
		if(mHashMap.containsKey(tagid)){
			return mHashMap.get(tagid);
		}else{
			return null;
		}
		
		
	}
	
	public static void saveToDB(ZhuiFan zhuiFan){
		ZhuiFanService.saveToDB(zhuiFan);
	}
	
	public static void loadFromDB(){
		ZhuiFanService.loadAllToCache();
	}
}
