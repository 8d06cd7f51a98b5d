/*
 * Base screen for favorite and download lists that picks a grid or a list layout from the
 * subclass's type and leaves data, label, adapter and click handling to abstract methods. onCreate
 * sets the layout and calls init, which stores mSelf, builds the views and then wires the
 * listeners. initViews calls getType, getLabel, getAdapter and updateIconsState, so a subclass
 * must have its data ready before super.init runs. The adapter that getAdapter returns is kept
 * here and used by setIconState.
 */
package com.lorbenix.animation.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarex.android.common.topbar.TopBar;
import com.lorbenix.animation.R;
import com.lorbenix.animation.adapter.FavDownloadBaseGridAdapter;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.model.VideoEntity;

import java.util.ArrayList;

public abstract class FavDownloadBaseActivity extends BaseActivity {
	protected TopBar mTopbar;
	private HorizontalScrollView mHorizontalScrollView;
	private FavDownloadBaseGridAdapter mAdapter;
	protected FavDownloadBaseActivity mSelf;

	protected ListView mListview;
	protected GridView mGridview;
	protected ViewGroup mLayoutTabsContainer;
	protected ArrayList<VideoEntity> mList;
	/**
	 * Type codes for getType: TYPE_NORMAL selects the grid with the scrolling tab bar, and any
	 * other value selects the list with the tab bar hidden.
	 */
	protected static final int TYPE_NORMAL = 1000;
	protected static final int TYPE_SPECIAL = 1001;
	protected View mLeftView;
	protected View mRightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_download);
		init();
	}

	/**
	 * Overridable hook; subclasses read their input first and then call super.init, because
	 * initViews queries them straight away.
	 */
	protected void init() {
		mSelf = this;
		initViews();
		initListeners();
	}

	private void initViews() {
		mTopbar = getTopBar();
		mTopbar.showAction(true);
		mLeftView = mTopbar.getLeftView();
		mRightView = mTopbar.getRightView();

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.zhuifan_hs);

		mLayoutTabsContainer = (ViewGroup) findViewById(R.id.fav_download_layout_tabscontainer);
		mGridview = (GridView) findViewById(R.id.fav_download_gridview);
		mListview = (ListView) findViewById(R.id.fav_download_listview);


		if (getType() == TYPE_NORMAL) {// 普通集数
			mListview.setVisibility(View.GONE);
			mGridview.setVisibility(View.VISIBLE);
			mHorizontalScrollView.setVisibility(View.VISIBLE);

			// getLabel is handed an empty string, and the single tab shows whatever the subclass
			// returns.
			addTab(getLabel(new String()));
			mGridview.setAdapter(mAdapter = getAdapter());
		} else {// 特辑
			mGridview.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
			mHorizontalScrollView.setVisibility(View.GONE);

			addTab(getLabel(new String()));
			mListview.setAdapter(mAdapter = getAdapter());
		}
        /* 设置图标状态 */
		updateIconsState();
	}

	private void initListeners() {
		setGridviewItemClickListener(mGridview);
		setListviewItemClickListener(mListview);
	}

	private void setmAdapter(FavDownloadBaseGridAdapter adapter) {
		this.mAdapter = adapter;
	}

	public abstract FavDownloadBaseGridAdapter getAdapter();

	public abstract int getType();

	protected abstract String getLabel(String label);

	public abstract void setGridviewItemClickListener(GridView gridview);

	public abstract void setListviewItemClickListener(ListView listview);

	/**
	 * 添加标签项
	 *
	 * @param str
	 */
	private void addTab(String str) {
		TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.fav_download_tabitem, null);
		view.setText(str);
		mLayoutTabsContainer.addView(view);
	}

	/**
	 * Delegates to the adapter kept during initViews, so it is only usable after onCreate.
	 */
	public void setIconState(int position, GlobalConstants.IconState state) {
		mAdapter.switchIconState(position, state);
	}

	public abstract void updateIconsState();
}
