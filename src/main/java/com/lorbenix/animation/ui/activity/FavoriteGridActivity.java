/*
 * Lists the videos passed in the starting intent and lets the user toggle each one as a favorite.
 * The static show methods put the list, a type code and, for TYPE_NORMAL, a label into the intent.
 * init reads them before calling super.init, which builds the grid or the list through getType,
 * getLabel and getAdapter. A tap runs updateStatus, which flips the item's icon and adds the video
 * to, or removes it from, FavoritesManager's list and database. updateIconsState runs on build and
 * on every resume and resets every icon from the current favorites.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.meldarex.android.common.utils.ToastUtil;
import com.lorbenix.animation.R;
import com.lorbenix.animation.adapter.FavDownloadBaseGridAdapter;
import com.lorbenix.animation.adapter.FavGridAdapter;
import com.lorbenix.animation.adapter.FavListviewAdapter;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.model.VideoEntity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoriteGridActivity extends FavDownloadBaseActivity {
	private FavListviewAdapter mListAdapter;
	private FavDownloadBaseGridAdapter mAdapter;
	private ListView mListview;
	private int mType;
	private String mLabel;

	public static void showFavoriteActivity(Context mSelf,
	                                        ArrayList<VideoEntity> list, String label) {
		Intent i = new Intent(mSelf, FavoriteGridActivity.class);
		i.putParcelableArrayListExtra("videolist", list);
		i.putExtra("type", TYPE_NORMAL);
		i.putExtra("label", label);
		mSelf.startActivity(i);
	}

	public static void showFavoriteActivityFromSpecial(Context mSelf,
	                                                   ArrayList<VideoEntity> list) {
		Intent i = new Intent(mSelf, FavoriteGridActivity.class);
		i.putParcelableArrayListExtra("videolist", list);
		i.putExtra("type", TYPE_SPECIAL);
		mSelf.startActivity(i);
	}

	@Override
	protected void init() {
		// These fields must be set before super.init, because initViews immediately calls getType,
		// getLabel and getAdapter.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mList = getIntent().getParcelableArrayListExtra("videolist");
			mType = getIntent().getExtras().getInt("type");
			switch (mType) {
				case TYPE_NORMAL:
					mLabel = getIntent().getExtras().getString("label");
					break;
				case TYPE_SPECIAL:
					// Special lists carry no label extra; the label is taken from the reserved
					// field of the first entity when it is present.
					if (mList.get(0) != null && mList.get(0).getReserved() != null) {
						mLabel = mList.get(0).getReserved();
					}
					break;
				default:
					break;
			}
		}

		super.init();
		mSelf = this;

		getTopBar().setTitle(R.string.fav);
		getTopBar().setActionImageResource(R.drawable.collect);
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	protected String getLabel(String label) {
		return mLabel;
	}

	@Override
	public FavDownloadBaseGridAdapter getAdapter() {
		// TYPE_NORMAL gets a FavGridAdapter for the grid and TYPE_SPECIAL a FavListviewAdapter for
		// the list; the same instance is also kept in the base class through initViews.
		switch (mType) {
			case TYPE_NORMAL:
				mAdapter = new FavGridAdapter(mSelf, mList);
				break;
			case TYPE_SPECIAL:
				mAdapter = new FavListviewAdapter(mSelf, mList);
				break;
		}
		return mAdapter;
	}

	@Override
	public boolean onTopBarItemSelected(int menuId) {//处理TopBar事件

		// Menu id 2 opens CollectActivity; the event is still passed on to the base handler.
		if (menuId == 2) {
			CollectActivity.showCollectActivity(mSelf);
		}

		return super.onTopBarItemSelected(menuId);
	}

	@Override
	public void setGridviewItemClickListener(GridView gridview) {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				updateStatus(position);
			}
		});
	}

	@Override
	public void setListviewItemClickListener(ListView listview) {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				updateStatus(position);
			}
		});
	}

	/**
	 * The current icon state decides the direction. CANCEL adds the video to memory and the
	 * database and reports its title under Set to TCAgent. FAV removes it by tvid from both. The
	 * toast names the episode number for normal lists and the title for special ones.
	 */
	private void updateStatus(int position) {
		switch (mAdapter.getIconState(position)) {
			case CANCEL:
				mAdapter.switchIconState(position, GlobalConstants.IconState.FAV);
				addFav(mList.get(position));
				FavoritesManager.saveToDB(mList.get(position));
				Map<String, String> params = new HashMap<String, String>();
				params.put("Set", mList.get(position).getTitle());
				TCAgent.onEvent(App.instance, "添加收藏", null, params);

				if (mType == TYPE_NORMAL) {// 普通集数
					ToastUtil.show(mSelf, "第" + mList.get(position).getTvnumber() + "集已添加收藏", Toast.LENGTH_LONG);
				} else {// 特辑
					ToastUtil.show(mSelf, "第" + mList.get(position).getTitle() + " 已添加收藏", Toast.LENGTH_LONG);
				}
				break;
			case FAV:
				mAdapter.switchIconState(position, GlobalConstants.IconState.CANCEL);
				removeFav(mList.get(position).getTvid());
                FavoritesManager.removeFromDB(mList.get(position).getTvid());
				if (mType == TYPE_NORMAL) {// 普通集数
					ToastUtil.show(mSelf, "第" + mList.get(position).getTvnumber() + "集已取消收藏", Toast.LENGTH_LONG);
				} else {// 特辑
					ToastUtil.show(mSelf, "第" + mList.get(position).getTitle() + " 已取消收藏", Toast.LENGTH_LONG);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the icons each time the screen returns to the front, so favorites changed
		// while it was hidden are shown.
		updateIconsState();
	}

	@Override
	public void updateIconsState() {
		// 设置当前收藏的图标状态
		for (int i = 0; i < mList.size(); i++) {
			boolean yes = false;
			for (VideoEntity v : FavoritesManager.getVideosList()) {
				if (v.getTvid() == mList.get(i).getTvid()) {
					yes = true;
				}
			}
			if (yes) {
				mAdapter.getStateList().set(i, GlobalConstants.IconState.FAV);
			} else {
				mAdapter.getStateList().set(i, GlobalConstants.IconState.CANCEL);
			}
		}
		// A single refresh after all states are written redraws the icons.
		mAdapter.notifyDataSetChanged();
	}

	private void addFav(VideoEntity v) {
		FavoritesManager.addFav(v);
	}

	private void removeFav(int tvId) {
		FavoritesManager.removeVideo(tvId);
	}

}
