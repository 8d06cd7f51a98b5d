/*
 * Fills the rows of the list on the video detail page with a thumbnail, a title, an episode label
 * and a saved watched time, and highlights the one row that is playing. setIconState stores the
 * playing index and refreshes the view. getView reads each entry and asks VideoInfoManager whether
 * a record exists for its tvid. From that answer and the playing index it picks the time text, the
 * backgrounds and the title color. setNewList swaps in a new list and refreshes the view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.VideoInfoManager;
import com.lorbenix.animation.model.VideoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.vov.vitamio.utils.StringUtils;

import java.util.List;

/**
 * 视频详情页 listview的adapter
 */
public class VideoDetailsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VideoEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * -1 matches no position, so no row is highlighted until setIconState sets one.
	 */
	private int mIndexIsPlaying = -1;
	private DisplayImageOptions mOptions;

	public VideoDetailsListAdapter(Context context, List<VideoEntity> list) {
		this.mContext = context;
		this.mList = list;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// ARGB_8888 keeps alpha at four bytes per pixel, and the Handler is bound to the Looper of
		// the thread running the constructor.
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.liebiao_image_2x) // 载图片前在ImageView显示的图片
				.showImageForEmptyUri(R.drawable.liebiao_image_2x) // 空URI图片
				.showImageOnFail(R.drawable.liebiao_image_2x) // 不能加载加载图片时
				.resetViewBeforeLoading(false) // 载图片前不重置ImageView
				.cacheInMemory(true) // 设置加载过的图片要缓存在内存中
				.cacheOnDisk(true) // 设置加载过的图片要缓存在磁盘
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// 设置图片的缩放方式
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
				.handler(new Handler()).build(); // 构建完成
	}

	/**
	 * 设置正在播放的index
	 */
	public void setIconState(int index) {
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
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.video_details_listitem, null);
			holder = new ViewHolder();
			holder.ivThumbnail = (ImageView) convertView.findViewById(R.id.video_details_listitem_iv_thumbnail);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.video_details_listitem_tv_title);
			holder.tvSubtitle = (TextView) convertView.findViewById(R.id.video_details_listitem_tv_episode);
			holder.tvRightBottom = (TextView) convertView.findViewById(R.id.video_details_listitem_tv_time);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.video_details_listitem_layout_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 图片
		App.imageLoader.displayImage(getItem(position).getPicurl(), holder.ivThumbnail, mOptions);

		// 文本
		holder.tvTitle.setText(getItem(position).getTitle());

		// A tvnumber of -1 hides the episode label but keeps its space; any other value reads as,
		// for example, 第3话 for tvnumber 3.
		if (getItem(position).getTvnumber() == -1) {
			holder.tvSubtitle.setVisibility(View.INVISIBLE);
		} else {
			holder.tvSubtitle.setVisibility(View.VISIBLE);
			holder.tvSubtitle.setText("第" + getItem(position).getTvnumber() + "话");
		}

		// findVideoByID runs only after checkExisted has confirmed a record exists; without a
		// record, the time stays hidden.
		if (VideoInfoManager.checkExisted(getItem(position).getTvid())) {
			long time = VideoInfoManager.findVideoByID(getItem(position).getTvid()).getWatchedtime();
			holder.tvRightBottom.setVisibility(View.VISIBLE);
			holder.tvRightBottom.setText(StringUtils.generateTime(time));
			// A time that formats as "00:00" is hidden too, so a row with no saved progress shows
			// no time.
			if(holder.tvRightBottom.getText().equals("00:00")){
				holder.tvRightBottom.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.tvRightBottom.setVisibility(View.INVISIBLE);
		}

		//设置状态
		if (position == mIndexIsPlaying) {
			// The playing row paints the pressed color on both the whole row and the right layout,
			// so the two match.
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.blackfont));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.zhuifan_bg_listitem_pressed));
			holder.rightLayout.setBackgroundColor(mContext.getResources().getColor(R.color.zhuifan_bg_listitem_pressed));
			
		} else {
			// Non-playing rows reset both backgrounds to white, because a recycled view may have
			// been the playing row.
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
			holder.rightLayout.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
			
			// Rows with an existing record get a gray title; all others get black.
			if (VideoInfoManager.checkExisted(getItem(position).getTvid())) {
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray_font));
			} else {
				holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.blackfont));
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView ivThumbnail;
		TextView tvTitle;
		TextView tvSubtitle;
		TextView tvRightBottom;
		LinearLayout rightLayout;
	}

	
	public void setNewList(List<VideoEntity> newList) {
		// Replaces the list by reference but keeps mIndexIsPlaying, so the highlight stays on the
		// same position in the new list.
		this.mList = newList;
		notifyDataSetChanged();
	}

}
