/*
 * Lists finished downloads taken from LocalVideoManager.getDownloadedEntity. Listeners are
 * registered while the view exists. Both a change callback from LocalVideoManager and a COMPLETE
 * event on the bus lead to a reload and a fresh copy of the list. Rows hide the progress bar and
 * action controls. Deleting removes the file, and tapping a row opens it through JumpDispatcher
 * with type 7 and the entry's tag id.
 */
package com.lorbenix.animation.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.meldarex.android.common.utils.FileUtils;
import com.meldarex.android.common.utils.ViewUtils;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.BusProvider;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.video.LocalVideoManager;
import com.lorbenix.animation.video.download.DownloadNotification;
import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * 下载完成
 */
public class DownloadedFragment extends BaseDownloadFragment implements AdapterView.OnItemClickListener, LocalVideoManager.OnLocalVideoChangedListener {
    public static DownloadedFragment newInstance() {
        return new DownloadedFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so bus events and rescans only arrive
        // while the list exists.
        BusProvider.getInstance().register(this);
        App.mLocalVideoManager.registerLocalVideoChangedListener(this);
        mListView.setOnItemClickListener(this);
        // Assigned after super.onViewCreated, because mAdapter only exists from that call on.
        mData = App.mLocalVideoManager.getDownloadedEntity();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        App.mLocalVideoManager.unregisterLocalVideoChangedListener(this);
    }

    @Override
    protected void onDelete(VideoEntity videoEntity) {
        // The file name is the URL's String.hashCode in decimal, which may be negative (for
        // example "-12345"). It is the same formula DownloadingFragment uses, so both screens
        // reach the same file.
        String downloadfilePath = App.instance.getVideoDownloadDir() + File.separator + (videoEntity.getUrl().hashCode());
        FileUtils.deleteFile(downloadfilePath);
        // Rescans local videos; the result returns through onChanged, which rebinds the list.
        App.mLocalVideoManager.reload();
    }


    @Override
    protected void onItemViewCreate(int position,ViewHolder holder) {
        // Finished items have no progress or start/pause control, so these shared row parts are
        // hidden.
        ViewUtils.setGone(holder.progress, true);
        ViewUtils.setGone(holder.action, true);
        ViewUtils.setGone(holder.action_text, true);
    }

    @Subscribe
    public void onProgressUpdate(DownloadNotification notification) {
        DownloadNotification.ACTION action = notification.getAction();
        if (action == DownloadNotification.ACTION.COMPLETE) {
            // A finished download must show up here, so a COMPLETE event triggers a rescan.
            App.mLocalVideoManager.reload();
        } else if (action == DownloadNotification.ACTION.ONSTART) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag id is turned into a String by concatenating it with the empty string.
        JumpDispatcher.startActivity(getActivity(), 7, "" + mAdapter.getItem(position).getTagID());
    }

    @Override
    public void onChanged() {
        // The list is replaced, not merged, on each change notification.
        mData = App.mLocalVideoManager.getDownloadedEntity();
        mAdapter.notifyDataSetChanged();
    }
}
