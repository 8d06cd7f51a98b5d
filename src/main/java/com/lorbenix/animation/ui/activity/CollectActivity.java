/*
 * Favorites screen that fills in the CollectionBaseActivity hooks with FavoritesManager as the
 * data source. The adapter, index lookups, select-all and playback all read
 * FavoritesManager.getVideosList. Deletion removes the selected videos from the manager's list and
 * then, by tvid, from the database. It also supplies the empty-list hint and the TCAgent events
 * for the edit button and item taps.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meldarex.android.common.topbar.TopBar;
import com.meldarex.android.common.utils.ToastUtil;
import com.lorbenix.animation.R;
import com.lorbenix.animation.adapter.CollectionListBaseAdapter;
import com.lorbenix.animation.datamanager.FavoritesManager;
import com.lorbenix.animation.model.VideoEntity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectActivity extends CollectionBaseActivity {

    private CollectActivity mSelf;

    private CollectionListBaseAdapter mAdapter;

    private TopBar mTopbar;

    private View mLeftView;
    private View mRightView;


    /**
     * Starts this screen from any Context; it passes no extras.
     */
    public static void showCollectActivity(Context context) {
        Intent intent = new Intent(context, CollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();

        mSelf = this;
        initViews();
        initListeners();
    }


    @Override
    protected void initViews() {
        super.initViews();

        mTopbar = getTopBar();

        mLeftView = mTopbar.getLeftView();
        mRightView = mTopbar.getRightView();

        mTopbar.setTitle("收藏");

        // The adapter is built on getVideosList, the same source that the index lookups and
        // getAllVideos read, so list positions match.
        mAdapter = new CollectionListBaseAdapter(this, FavoritesManager.getVideosList(), false);

    }

    @Override
    public CollectionListBaseAdapter setAdapter() {
        return mAdapter;
    }

    @Override
    public VideoEntity getVideoByIndex(int index) {
        return FavoritesManager.getVideosList().get(index);
    }

    @Override
    public ArrayList<VideoEntity> getAllVideos() {
        return FavoritesManager.getVideosList();
    }

    @Override
    public void deleteVideosFromCache() {
        // Skips the manager call when nothing is selected.
        if (getDeleteList() != null && !getDeleteList().isEmpty())
            FavoritesManager.removeList(getDeleteList());
    }

    @Override
    public void deleteVideosFromDB() {
        if (getDeleteList() != null && !getDeleteList().isEmpty()) {
            for (VideoEntity v : getDeleteList()) {
                // Makes one database removal per selected video, keyed by tvid.
                FavoritesManager.removeFromDB(v.getTvid());
            }
        }
    }

    @Override
    public void playVideo(int index) {
        ToastUtil.show(mSelf, FavoritesManager.getVideosList().get(index) + " is playing", Toast.LENGTH_LONG);
        // Shows a toast with the entry's string form, then opens its details screen.
        VideoDetailsActivity.showVideoDetails(this, FavoritesManager.getVideosList().get(index), false);

    }

    @Override
    public String setBackgroundTextHint(String text) {
        // The argument is ignored; the hint is always the no_favs_hint string.
        return getResources().getString(R.string.no_favs_hint);
    }

    @Override
    public void setTCEvent() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Position", "MyFavourate");

        TCAgent.onEvent(mSelf, "编辑键", null, map);
    }

    @Override
    public void setTCItemEvent(int position) {

        Map<String, String> map = new HashMap<String, String>();
        // The tapped position is sent as a string under the Set key.
        map.put("Set", "" + position);
        TCAgent.onEvent(mSelf, "我的收藏详情", null, map);
    }
}
