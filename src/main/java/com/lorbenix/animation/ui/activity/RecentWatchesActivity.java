/*
 * Shows the recently watched videos inside the shared collection screen that
 * CollectionBaseActivity provides. Every callback (adapter, lookup by index, play, delete) reads
 * RecentWatchesManager's list. init runs super.init() and then initViews(), which builds the
 * adapter, so setAdapter() returns null until then. Deleting marked entries takes two steps:
 * deleteVideosFromCache drops them from the manager's list, and deleteVideosFromDB removes each
 * one by tvid.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.lorbenix.animation.R;
import com.lorbenix.animation.adapter.CollectionListBaseAdapter;
import com.lorbenix.animation.datamanager.RecentWatchesManager;
import com.lorbenix.animation.model.VideoEntity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 最近观看
 */
public class RecentWatchesActivity extends CollectionBaseActivity {

	/**
	 * Built in initViews over RecentWatchesManager.getVideosList(); null before init() runs.
	 */
	private CollectionListBaseAdapter mAdapter;
	private RecentWatchesActivity mSelf;
	
	public static void showRecentWatchesActivity(Context context){
		 Intent intent = new Intent(context,RecentWatchesActivity.class);
		 context.startActivity(intent);
	}
	
	@Override
	protected void init() {
		super.init();
		// Kept so the TCAgent events in setTCEvent and setTCItemEvent have this activity as their
		// context.
		mSelf = this;
		
		initViews();
		
		initListeners();
	}
	
	
	@Override
	protected void initViews() {
		super.initViews();
				
		//设置标题栏文字
		getTopBar().setTitle(R.string.recent_watch);
		// getVideoByIndex and playVideo read rows from the same getVideosList(), so an index
		// matches a row only while that list stays as the adapter shows it.
		mAdapter = new CollectionListBaseAdapter(this,RecentWatchesManager.getVideosList(),true);
		
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		
	}
	
	@Override
	public CollectionListBaseAdapter setAdapter() {
		return mAdapter;
	}

	@Override
	public VideoEntity getVideoByIndex(int index) {
		return RecentWatchesManager.getVideosList().get(index);
	}

	@Override
	public ArrayList<VideoEntity> getAllVideos() {		
		return RecentWatchesManager.getVideosList();
	}

	@Override
	public void deleteVideosFromCache() {
		// Skipped when nothing is marked; the whole marked list goes to removeList in one call.
		if(getDeleteList() != null && !getDeleteList().isEmpty()){
			RecentWatchesManager.removeList(getDeleteList());
		}
	}

	@Override
	public void deleteVideosFromDB() {
		if(getDeleteList() != null && !getDeleteList().isEmpty()){
			// The database side is cleared one entry at a time, keyed by each entity's tvid.
			for(VideoEntity entity : getDeleteList()){
				RecentWatchesManager.removeFromDB(entity.getTvid());
			}
		}
	}

	@Override
	public void playVideo(int index) {
		VideoDetailsActivity.showVideoDetails(this, RecentWatchesManager.getVideosList().get(index),false);
	}

	@Override
	public String setBackgroundTextHint(String text) {
		return getResources().getString(R.string.no_watched_hint);
	}

	@Override
	public void setTCEvent() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("Position", "MyWatched");
		TCAgent.onEvent(mSelf,"编辑键",null,map);
	}
	
	@Override
	public void setTCItemEvent(int position) {
		Map<String,String> map = new HashMap<String, String>();
		// Map values are strings, so the row position is converted with +"".
		map.put("Set", position+"");
		TCAgent.onEvent(mSelf,"最近观看详情",null,map);
	}


}
