/*
 * Base for list screens of saved videos, with an edit mode for bulk deletion. onCreate sets the
 * layout and calls init, which runs initViews (edit action, views, subclass adapter, network
 * receiver) and then initListeners. In edit mode, row taps toggle adapter ticks and keep
 * mDeleteList in step, the left button toggles select-all and the right button deletes. Outside
 * edit mode, a tap opens the video details. Deletion goes through the subclass hooks, cache first
 * and then database, and onResume resets the selection and redraws the screen.
 */
package com.lorbenix.animation.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldarex.android.common.topbar.TopBar;
import com.lorbenix.animation.R;
import com.lorbenix.animation.Receivers.NetworkStatusReceiver;
import com.lorbenix.animation.adapter.CollectionListBaseAdapter;
import com.lorbenix.animation.drawable.TextDrawable;
import com.lorbenix.animation.model.VideoEntity;

import java.util.ArrayList;

/**
 * 类描述：收藏、历史类
 */
public abstract class CollectionBaseActivity extends BaseActivity{

    protected ListView mListview;

    protected View mLayoutBottom;

    protected TopBar mTopbar;

    private TextDrawable mDrawable;

    /**
     * When false, a row tap opens details; when true, a row tap toggles its tick and the bottom
     * bar is shown.
     */
    protected boolean mIsEditMode = false;

    private RelativeLayout mBackground;
    protected TextView mTvBackgroundHint, mTvSelectAll, mTvDelete;
    protected CollectionBaseActivity mSelf;

    /**
     * Holds the videos picked for deletion. Item taps, selectAll and deselectAll keep it matching
     * the adapter ticks, and the subclass delete hooks read it through getDeleteList.
     */
    private ArrayList<VideoEntity> mDeleteList;

    private NetworkStatusReceiver<CollectionBaseActivity> mNetworkStatusReceiver;

    protected CollectionListBaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initViews looks up its views.
        setContentView(R.layout.collectionlist_base_layout);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delete selection and the ticks start empty on each resume, and the select and
        // delete buttons show that.
        resetDeleteList();
        refreshBackground();
        refreshDataSource();
        setSelectBtnState();
        setCancelBtnState();
        mAdapter.notifyDataSetChanged();
        // Registration needs initViews to have built the receiver; otherwise registerReceivers
        // does nothing.
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    private void registerReceivers() {
        if (mNetworkStatusReceiver != null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            mSelf.registerReceiver(mNetworkStatusReceiver, filter);
        }
    }

    private void unregisterReceivers() {
        if (mNetworkStatusReceiver != null)
            mSelf.unregisterReceiver(mNetworkStatusReceiver);
    }

    public ArrayList<VideoEntity> getDeleteList() {
        return mDeleteList;
    }

    /**
     * Replaces the list instead of clearing it, so a reference taken earlier from getDeleteList
     * keeps the old entries.
     */
    public void resetDeleteList() {
        mDeleteList = new ArrayList<VideoEntity>();
    }


    protected void init() {

        mSelf = this;
        initViews();
        initListeners();
    }

    protected void initViews() {

        mDeleteList = new ArrayList<>();

        mTopbar = getTopBar();
        mTopbar.showAction(true);


        mDrawable = new TextDrawable(this);
        mDrawable.setText(getResources().getString(R.string.edit));
        mDrawable.setTextSize(20);
        mDrawable.setTextColor(getResources().getColor(R.color.topbar_title));
        mTopbar.setActionImageDrawable(mDrawable);

        mListview = (ListView) findViewById(R.id.recently_watches_listview);
        mTvSelectAll = (TextView) findViewById(R.id.recently_watches_tv_left);
        mTvDelete = (TextView) findViewById(R.id.recently_watches_tv_right);
        mTvBackgroundHint = (TextView) findViewById(R.id.recent_watches_tv_hint);
        mTvBackgroundHint.setText(setBackgroundTextHint(new String()));
        mLayoutBottom = findViewById(R.id.recently_watches_layout_bottom);


        mBackground = (RelativeLayout) findViewById(R.id.recently_wathches_layout_background);


        // setAdapter is called here, during onCreate, so a subclass must have its adapter ready by
        // this call.
        mAdapter = setAdapter();
        mListview.setAdapter(mAdapter);

        // Every callback of this receiver is empty, so connectivity changes have no effect on the
        // screen.
        mNetworkStatusReceiver = new NetworkStatusReceiver<CollectionBaseActivity>() {
            @Override
            public void onWifiEnvironment() {

            }

            @Override
            public void onNoInternet() {

            }

            @Override
            public void onWapEnvironment() {
            }

            @Override
            public void onNetEnvironment() {
            }
        };

    }

    protected void initListeners() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (mIsEditMode) {
                    // setTicks flips the row's tick first, so isChecked reads the new state.
                    // Tapping an unticked row 2 ticks it and adds video 2; tapping it again
                    // removes that video by tvid.
                    setTicks(position);
                    setSelectBtnState();
                    setCancelBtnState();
                    if (isChecked(position))
                        addDeleteVideo(getVideoByIndex(position));
                    else
                        removeDeleteVideoByID(getVideoByIndex(position).getTvid());
                } else {
                    // A tvnumber of -1 passes false as the last argument; any other value passes
                    // true.
                    VideoDetailsActivity.showVideoDetailsFromFav(mSelf, mAdapter.getItem(position), mAdapter.getItem(position).getTvnumber() == -1 ? false : true);
                }
                mAdapter.notifyDataSetChanged();
            }

        });

        mTvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Acts as a toggle: with every row checked it clears all, otherwise it checks all.
                if (mAdapter.isCheckedAll())
                    deselectAll();
                else
                    selectAll();
                mListview.invalidate();
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteList();
            }
        });

        getTopBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchEditMode();
            }
        });
    }

    protected void switchEditMode() {
        // Ticks and mDeleteList are cleared both when entering and when leaving edit mode.
        deselectAll();
        if (mIsEditMode)
            mIsEditMode = false;
        else
            mIsEditMode = true;
        if (mIsEditMode) {
            mAdapter.showTicks();
            mDrawable.setText(getResources().getString(R.string.done));
            mLayoutBottom.setVisibility(View.VISIBLE);

            setSelectBtnState();
            setCancelBtnState();
        } else {
            // The edit-button event is sent only when leaving edit mode.
            setTCEvent();
            mAdapter.hideTicks();
            mDrawable.setText(getResources().getString(R.string.edit));
            mLayoutBottom.setVisibility(View.GONE);
        }
        mListview.invalidate();
    }

    private void refreshBackground() {
        // An empty list shows the hint background and hides the bottom bar and the edit action. A
        // filled list hides the hint and shows the action but leaves the bottom bar as it was.
        if (mAdapter.getList().isEmpty()) {
            mBackground.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.GONE);
            mTopbar.showAction(false);
        } else {
            mBackground.setVisibility(View.GONE);
            mTopbar.showAction(true);
        }
    }

    private void refreshDataSource() {
        mAdapter.initCheckedlist();
        mAdapter.notifyDataSetChanged();
    }

    protected void setCancelBtnState() {
        // With nothing checked, the delete button is disabled and black; with 3 checked it reads
        // the delete string plus " ( 3 )" in red.
        if (mAdapter.getCheckedCount() == 0) {
            mTvDelete.setEnabled(false);
            mTvDelete.setText(getResources().getString(R.string.delete));
            mTvDelete.setTextColor(getResources().getColor(R.color.black));
        } else {
            mTvDelete.setEnabled(true);
            mTvDelete.setText(getResources().getString(R.string.delete) + " ( " + mAdapter.getCheckedCount() + " )");
            mTvDelete.setTextColor(getResources().getColor(R.color.delete_red));
        }
    }

    protected void setSelectBtnState() {
        // The select button text follows the adapter: when all rows are checked it offers deselect
        // all, and otherwise it offers select all.
        if (mAdapter.isCheckedAll())
            mTvSelectAll.setText(getResources().getString(R.string.diselect_all));
        else
            mTvSelectAll.setText(getResources().getString(R.string.select_all));
    }

    protected void setTicks(int position) {
        mAdapter.setTicked(position);
    }

    protected void selectAll() {

        // The adapter checks every row, and mDeleteList is replaced with all videos from
        // getAllVideos.
        mAdapter.checkAll();
        addAllDeleteVideos();
        setSelectBtnState();
        setCancelBtnState();
    }

    protected void deselectAll() {
        mAdapter.uncheckAll();
        removeAllDeleteVideos();
        setSelectBtnState();
        setCancelBtnState();
    }

    protected void deleteList() {
        // Cache and database removal both read mDeleteList. It is not cleared here, only by
        // deselectAll, addAllDeleteVideos or the next onResume.
        deleteVideosFromCache();
        deleteVideosFromDB();
        mAdapter.initCheckedlist();
        setCancelBtnState();
        setSelectBtnState();
        refreshBackground();
        mAdapter.notifyDataSetChanged();
    }


    protected void addDeleteVideo(VideoEntity video) {
        mDeleteList.add(video);
    }

    /**
     * 添加全部要删除的视频
     */
    protected void addAllDeleteVideos() {
        mDeleteList.clear();
        mDeleteList.addAll(getAllVideos());
    }

    /**
     * Removes only the first entry with this tvid and then stops; with no match the list is
     * unchanged.
     */
    protected void removeDeleteVideoByID(int videoID) {
        for (int i = 0; i < mDeleteList.size(); i++) {
            if (videoID == mDeleteList.get(i).getTvid()) {
                mDeleteList.remove(i);
                break;
            }
        }
    }

    protected void removeAllDeleteVideos() {
        mDeleteList.clear();
    }

    protected void removeDeleteVideo(int index) {
        // Removes by list index, not by video id; an index outside the list throws
        // IndexOutOfBoundsException.
        mDeleteList.remove(index);
    }

    private boolean isChecked(int index) {
        return mAdapter.checkIsChecked(index);
    }

    /**
     * Called once from initViews; the returned adapter is stored as mAdapter and set on the list.
     */
    public abstract CollectionListBaseAdapter setAdapter();

    /**
     * deleteList runs this right after deleteVideosFromCache.
     */
    public abstract void deleteVideosFromDB();

    public abstract void deleteVideosFromCache();

    public abstract ArrayList<VideoEntity> getAllVideos();

    public abstract VideoEntity getVideoByIndex(int index);

    public abstract void playVideo(int index);

    /**
     * Its return value becomes the empty-list hint text.
     */
    public abstract String setBackgroundTextHint(String text);

    //设置相应的TalkingData统计事件
    public abstract void setTCEvent();

    public abstract void setTCItemEvent(int position);

}
