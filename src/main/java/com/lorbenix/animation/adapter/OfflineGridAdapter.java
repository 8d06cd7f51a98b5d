/*
 * Binds grid cells for offline caching. Each cell shows its episode number and an icon for its
 * download state, either downloading or completed, read from the shared state list. super.getView
 * then applies the fixed row height.
 */
package com.lorbenix.animation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarex.android.common.collection.CollectionUtils;
import com.lorbenix.animation.R;
import com.lorbenix.animation.model.VideoEntity;

import java.util.ArrayList;

/**
 * 离线缓存的adapter，需要监听两个状态，下载中和下载完成
 */
public class OfflineGridAdapter extends FavDownloadBaseGridAdapter {

	public OfflineGridAdapter(Context mContext, ArrayList<VideoEntity> mList) {
		super(mContext, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.fav_download_griditem, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.fav_download_griditem_iv_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.fav_download_griditem_tv_episode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads mList directly, which gives the same entry that getItem would return.
		holder.tvTitle.setText("" + mList.get(position).getTvnumber());

		// A state list shorter than the entry list is allowed here; for example, with 4 states,
		// position 4 shows no icon instead of throwing.
		if (CollectionUtils.sizeOf(getStateList()) < position + 1) {
			holder.ivIcon.setImageResource(0);
		} else {

			IconState state = getStateList().get(position);

			switch (state) {
			case CANCEL:
				// Resource 0 clears any icon a recycled cell was carrying.
				holder.ivIcon.setImageResource(0);
				break;
			case DOWNLOAD_COMPLETED:
				holder.ivIcon.setImageResource(R.drawable.download_xiazai_02_2x);
				break;
			case DOWNLOADING:
				holder.ivIcon.setImageResource(R.drawable.download_xiazai_01_2x);
				break;
			}
		}

		return super.getView(position, convertView, parent);
	}

}
