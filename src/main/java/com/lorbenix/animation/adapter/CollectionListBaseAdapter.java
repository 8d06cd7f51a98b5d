/*
 * Shows a list of VideoEntity rows with a thumbnail, a title and, optionally, a watched-time
 * subtitle, plus a tick mode for picking several rows. mCheckedList holds one Boolean per entry of
 * mList, matched by index. initCheckedlist rebuilds it with every flag false, and both the
 * constructor and setNewList call it so the two lists stay the same length. showTicks and
 * hideTicks switch the tick column on and off, while setTicked, checkAll and uncheckAll change
 * flags and refresh the view. Callers read the selection back through getCheckedList,
 * getCheckedCount, isCheckedAll or checkIsChecked.
 */
package com.lorbenix.animation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.model.VideoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.vov.vitamio.utils.StringUtils;

import java.util.ArrayList;

public class CollectionListBaseAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<VideoEntity> mList = new ArrayList<VideoEntity>();
	private ArrayList<Boolean> mCheckedList = new ArrayList<Boolean>();
	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;
	private boolean isShowing = false;
	/**
	 * When true, each row looks up its watch record and shows the saved watched time; when false,
	 * the subtitle is removed from the layout with GONE.
	 */
	private boolean mIsFromRecentWatchesActivity;

	public CollectionListBaseAdapter(Context context, ArrayList<VideoEntity> list, boolean isFromRecentWatchesActivity) {
		this.mContext = context;
		// The caller's list is kept by reference in place of the empty default, and it must be set
		// before init so the checked list is sized from it.
		this.mList = list;
		mIsFromRecentWatchesActivity = isFromRecentWatchesActivity;
		init();
	}

	/**
	 * 获取 当前的实体list
	 */
	public ArrayList<VideoEntity> getList() {
		return mList;
	}

	private void init() {
		initCheckedlist();
		mInflater = LayoutInflater.from(mContext);
		// The Handler is created on the thread running the constructor, so the adapter needs to be
		// built on a thread with a Looper; RGB_565 decoding stores two bytes per pixel and drops
		// alpha.
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.liebiao_image_2x) // 载图片前在ImageView显示的图片
				.showImageForEmptyUri(R.drawable.liebiao_image_2x) // 空URI图片
				.showImageOnFail(R.drawable.liebiao_image_2x) // 不能加载加载图片时
				.resetViewBeforeLoading(false) // 载图片前不重置ImageView
				.cacheInMemory(true) // 设置加载过的图片要缓存在内存中
				.cacheOnDisk(true) // 设置加载过的图片要缓存在磁盘
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// 设置图片的缩放方式
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.handler(new Handler()).build(); // 构建完成
	}

	/**
	 * Allocates a new list rather than clearing the old one, so a reference taken earlier from
	 * getCheckedList no longer follows later changes.
	 */
	public void initCheckedlist() {
		mCheckedList = new ArrayList<Boolean>();
		for (int i = 0; i < mList.size(); i++) {
			mCheckedList.add(false);
		}
	}

	public ArrayList<Boolean> getCheckedList() {
		return mCheckedList;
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
		// The row position doubles as the id, so an id refers to a different entry after
		// setNewList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A null entry skips all binding and returns convertView exactly as it was passed in.
			if (getItem(position) != null) {
				
				ViewHolder holder;
				// A recycled view without a tag is inflated afresh, because only rows inflated
				// here carry a ViewHolder.
				if (convertView == null || convertView.getTag() == null) {
					convertView = mInflater.inflate(R.layout.collectionlist_base_item, null);
					holder = new ViewHolder();
					holder.ivTick = (ImageView) convertView.findViewById(R.id.recent_watches_iv_tick);
					holder.ivThumbnail = (ImageView) convertView.findViewById(R.id.recent_watches_listitem_iv_thumbnail);
					holder.tvTitle = (TextView) convertView.findViewById(R.id.recent_watches_listitem_tv_title);
					holder.tvSubtitle = (TextView) convertView.findViewById(R.id.recent_watches_listitem_tv_date);
					holder.layTick = convertView.findViewById(R.id.recent_watches_layout_tick);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				if (isShowing) {
					holder.layTick.setVisibility(View.VISIBLE);
				} else {
					holder.layTick.setVisibility(View.GONE);
				}
				// The tick image is refreshed only while ticks are showing; a hidden tick column
				// keeps whatever image it had before.
				if (isShowing) {
					holder.ivTick.setImageResource(mCheckedList.get(position) ? R.drawable.download_select_02_2x : R.drawable.download_select_01_2x);
				}
				// Any exception while binding the title, subtitle or thumbnail is caught and
				// dropped, so the row is still returned with the fields set before the failure.
				try {
					holder.tvTitle.setText(getItem(position).getTitle());
					
					if(mIsFromRecentWatchesActivity){//如果是从zuijinliulanativity传过来的
						long time = VideoInfoManager.findVideoByID(getItem(position).getTvid()).getWatchedtime();
						System.out.println("标题： " + getItem(position).getTitle() +" -- 上次播放到 " + getItem(position).getLastPlayTime());
						holder.tvSubtitle.setVisibility(View.VISIBLE);
						holder.tvSubtitle.setText(StringUtils.generateTime(time));
						// Zero means there is no watched time, and a nonzero time that still
						// formats as "00:00" is hidden as well; INVISIBLE keeps the subtitle's
						// space in the layout.
						if (time == 0 || holder.tvSubtitle.getText().equals("00:00")) {
							holder.tvSubtitle.setVisibility(View.INVISIBLE);
						}
					}else{
						holder.tvSubtitle.setVisibility(View.GONE);
					}
					App.imageLoader.displayImage(getItem(position).getPicurl(), holder.ivThumbnail, mOptions);
				} catch (Exception e) {
				}

			}
		
		return convertView;
	}

	class ViewHolder {
		ImageView ivTick;
		ImageView ivThumbnail;
		TextView tvTitle;
		TextView tvSubtitle;
		View layTick;
	}

	public void showTicks() {
		this.isShowing = true;
		notifyDataSetChanged();
	}

	public void hideTicks() {
		this.isShowing = false;
		notifyDataSetChanged();
	}

	public void setTicked(int position) {
		// Flips the flag at position, so false becomes true and true becomes false; position must
		// lie inside the checked list, or get and set throw.
		mCheckedList.set(position, !mCheckedList.get(position));
		notifyDataSetChanged();
	}

	public int getCheckedCount() {
		int count = 0;
		for (int i = 0; i < mCheckedList.size(); i++) {
			if (mCheckedList.get(i)) {
				count++;
			}
		}
		return count;
	}

	public void checkAll() {
		if (mCheckedList != null) {
			for (int i = 0; i < mCheckedList.size(); i++) {
				mCheckedList.set(i, true);
			}
			notifyDataSetChanged();
		}
	}
	
	public void uncheckAll(){
		if (mCheckedList != null) {
			for (int i = 0; i < mCheckedList.size(); i++) {
				mCheckedList.set(i, false);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Counts the true flags and compares the count with the size, so an empty list counts as all
	 * checked (0 == 0).
	 */
	public boolean isCheckedAll() {
		int count = 0;
		for (int i = 0; i < mCheckedList.size(); i++) {
			if (mCheckedList.get(i)) {
				count++;
			}
		}
		return (count == mCheckedList.size());
	}

	/**
	 * Keeps the new list by reference and resets every flag to false, so any earlier selection is
	 * lost.
	 */
	public void setNewList(ArrayList<VideoEntity> newlist) {
		this.mList = newlist;
		initCheckedlist();
		notifyDataSetChanged();
	}

	public boolean checkIsChecked(int position) {
		return mCheckedList.get(position);
	}
}
