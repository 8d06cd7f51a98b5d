/*
 * Shared base for the episode grid and list adapters. It holds the VideoEntity list, a parallel
 * IconState list and a fixed row height. initStateList fills one CANCEL state per entry, and
 * switchIconState and updateIconState change states and then refresh the view. Subclasses inflate
 * and bind their own cells, then call super.getView, which applies the shared layout params.
 */
package com.lorbenix.animation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarex.android.common.collection.CollectionUtils;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.model.VideoEntity;

import java.util.ArrayList;

/**
 * 详情页 和 离线 的基类adapter
 */
public abstract class FavDownloadBaseGridAdapter extends BaseAdapter implements GlobalConstants {
	protected ArrayList<VideoEntity> mList;
	protected Context mContext;
	protected LayoutInflater mInflater;
	private ArrayList<IconState> mStateList;
	AbsListView.LayoutParams params;
	int rowHeight = 0;

	public FavDownloadBaseGridAdapter(Context mContext, ArrayList<VideoEntity> mList) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		// Every cell gets this height from a dimension resource, with a width that matches the
		// parent.
		this.rowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.fav_download_item_row_height);
		params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight);
		init();
	}

	protected void init() {
		mInflater = LayoutInflater.from(mContext);
		initStateList();
	}

	protected void initStateList() {
		mStateList = new ArrayList<IconState>();
		for (int i = 0; i < mList.size(); i++) {
			mStateList.add(IconState.CANCEL);
		}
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
		// convertView must be non-null here; subclasses pass in the view they have just inflated
		// or reused.
		convertView.setLayoutParams(params);
		return convertView;
	}

	protected class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}

	/**
	 * 改变对应item的状态图标
	 * 
	 * @param position
	 *            listview中的位置
	 * @param state
	 *            状态
	 */
	public void switchIconState(int position, IconState state) {
		mStateList.set(position, state);
		notifyDataSetChanged();
	}

	public void updateIconState(ArrayList<IconState> states) {
		// Takes the caller's list by reference, so later switchIconState calls write into that
		// same list.
		this.mStateList = states;
		notifyDataSetChanged();
	}

	public IconState getIconState(int position) {

		// Positions past the end of the state list read as CANCEL; for example, with 3 states,
		// position 3 gives CANCEL.
		if (CollectionUtils.sizeOf(mStateList) < position + 1)
			return IconState.CANCEL;
		else
			return mStateList.get(position);
	}

	public ArrayList<IconState> getStateList() {
		return mStateList;
	}

	protected void setNewList(ArrayList<VideoEntity> newList) {
		// Empties and refills the list object given to the constructor, so the caller's list
		// changes too; the state list is not resized here, and getIconState falls back to CANCEL
		// for any extra positions.
		mList.clear();
		mList.addAll(newList);
		notifyDataSetChanged();
	}

}
