/*
 * Binds each cell of the favourite grid to its episode number and to a favourite icon read from
 * the shared state list, then lets the base class apply the fixed row height.
 */
package com.lorbenix.animation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbenix.animation.R;
import com.lorbenix.animation.model.VideoEntity;

import java.util.ArrayList;

/**
 * 详情页收藏按钮
 */
public class FavGridAdapter extends FavDownloadBaseGridAdapter {
	public FavGridAdapter(Context mContext, ArrayList<VideoEntity> mList) {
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
		holder.tvTitle.setText("" + getItem(position).getTvnumber());
		// Read without a bounds check, so the state list must have an entry for every position.
		IconState state = getStateList().get(position);

		switch (state) {
		case CANCEL:
			// Resource 0 clears the icon, which matters for a recycled cell that was showing a
			// favourite mark.
			holder.ivIcon.setImageResource(0);
			break;
		case FAV:
			holder.ivIcon.setImageResource(R.drawable.download_shoucang_2x);
			break;
		}

		return super.getView(position, convertView, parent);
	}

}
