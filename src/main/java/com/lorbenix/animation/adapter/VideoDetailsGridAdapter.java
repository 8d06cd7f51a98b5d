/*
 * Fills the episode grid on the video detail page, marking one playing episode and showing which
 * episodes already have a record. setIconState stores the playing index and refreshes the view.
 * getView then styles that cell with white text on a red background. For every other cell it asks
 * VideoInfoManager whether a record exists for the episode's tvid, and uses the answer both to
 * choose gray or black text and to decide whether the new-episode dot shows.
 */
package com.lorbenix.animation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenix.animation.R;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.model.VideoEntity;

import java.util.List;

/**
 * 视频详情页 gridview的adapter
 */
public class VideoDetailsGridAdapter extends BaseAdapter implements GlobalConstants{
	private Context mContext;
	private List<VideoEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no cell is highlighted until setIconState is called.
	 */
	private int mIndexIsPlaying = -1;
	
	public VideoDetailsGridAdapter(Context context,List<VideoEntity> list) {
		this.mContext = context;
		this.mList = list;
		init();
	}
	private void init(){
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * 设置正在播放的index
	 */
	public void setIconState(int index){
		mIndexIsPlaying = index;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public VideoEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null || convertView.getTag() == null){
			convertView = mInflater.inflate(R.layout.video_details_griditem, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.video_details_griditem_tv_episode);
			holder.ivDot = (ImageView) convertView.findViewById(R.id.video_details_griditem_iv_reddot);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each branch below sets both the text color and the background, so a recycled cell never
		// keeps the playing style.
		holder.tvTitle.setText(""+getItem(position).getTvnumber());
		//设置状态
		if(position == mIndexIsPlaying){
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.tvTitle.setBackgroundResource(R.drawable.jishu_red);
		}else{
			holder.tvTitle.setBackgroundResource(R.drawable.jishu_03_2x);
			// An existing record for the tvid turns the number gray; without one it stays black.
			if(VideoInfoManager.checkExisted(getItem(position).getTvid())){
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray_font));
			}else{
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.blackfont));
			}
		}
		
		// The dot shows only when latest equals 1 and no record exists, so an entry flagged as
		// latest loses its dot once a record for its tvid exists.
		if(getItem(position).getLatest() == 1 && !VideoInfoManager.checkExisted(getItem(position).getTvid())){
			holder.ivDot.setVisibility(View.VISIBLE);
		}else{
			holder.ivDot.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private class ViewHolder{
		TextView tvTitle;
		ImageView ivDot;
	}
	
}
