/*
 * Binds rows the same way as the favourite grid, but with the list row layout and the entry's
 * title in place of its episode number; the base class then applies the fixed row height.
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

public class FavListviewAdapter extends FavDownloadBaseGridAdapter {

	public FavListviewAdapter(Context mContext, ArrayList<VideoEntity> mList) {
		super(mContext, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.favlistitem_layout, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.favlistitem_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.favlistitem_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String concatenation turns the title into text, so a null title shows as "null".
		holder.tvTitle.setText("" + getItem(position).getTitle());
		// Indexed directly, so the state list must be at least as long as the entry list.
		IconState state = getStateList().get(position);

		switch (state) {
		case CANCEL:
			// Resource 0 clears any icon left on a recycled row.
			holder.ivIcon.setImageResource(0);
			break;
		case FAV:
			holder.ivIcon.setImageResource(R.drawable.download_shoucang_2x);
			break;
		}

		return super.getView(position, convertView, parent);
	}

}
