/*
 * Lists unfinished downloads from LocalVideoManager.getDownloadingEntity. The row action button
 * shows and toggles each task's state in the DownloadManager. Bus progress events update a single
 * row's ProgressBar in place, found by its URL tag, instead of rebinding the whole list. Starting,
 * stopping and deleting each end with LocalVideoManager.reload, whose onChanged callback swaps in
 * the new list.
 */
package com.lorbenix.animation.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import com.meldarex.android.common.utils.FileUtils;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.BusProvider;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.video.LocalVideoManager;
import com.lorbenix.animation.video.download.DownloadManager;
import com.lorbenix.animation.video.download.DownloadNotification;
import com.lorbenix.animation.video.download.Task;
import com.lorbenix.animation.video.download.UrlM3U8Task;
import com.squareup.otto.Subscribe;

import java.io.File;

public class DownloadingFragment extends BaseDownloadFragment implements LocalVideoManager.OnLocalVideoChangedListener {

    public static DownloadingFragment newInstance() {
        return new DownloadingFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated, because the adapter is created there.
        mData = App.mLocalVideoManager.getDownloadingEntity();
        mAdapter.notifyDataSetChanged();
        BusProvider.getInstance().register(this);
        App.mLocalVideoManager.registerLocalVideoChangedListener(this);
    }

    @Override
    protected void onItemViewCreate(int position, ViewHolder holder) {
        VideoEntity entity = mAdapter.getItem(position);
        // The state is looked up by URL; null means the manager has no task for it.
        Task.STATE state = DownloadManager.getInstance().getState(entity.getUrl());
        // Both a missing task and a paused one show the pause label, matching onClick, which
        // starts a task in either case.
        if (state == null || state == Task.STATE.PAUSE) {
            holder.action_text.setText(R.string.pause);
            holder.action.setImageResource(R.drawable.download_icon_zt);
        } else {
            // PREVIOUS_DOWNLOADING is shown the same as DOWNLOADING. A state outside the listed
            // ones sets neither text nor icon.
            if (state == Task.STATE.DOWNLOADING || state == Task.STATE.PREVIOUS_DOWNLOADING) {
                holder.action_text.setText(R.string.downloading);
                holder.action.setImageResource(R.drawable.download_icon_xzz);
            } else if (state == Task.STATE.WAIT) {
                holder.action_text.setText(R.string.wait);
                holder.action.setImageResource(R.drawable.download_icon_dd);
            }
        }
        // The button carries its entity so onClick can read the URL.
        holder.action.setTag(entity);
        holder.action.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        App.mLocalVideoManager.unregisterLocalVideoChangedListener(this);
    }


    /**
     * 通知进度变化
     */
    @Subscribe
    public void action(DownloadNotification notification) {
        DownloadNotification.ACTION action = notification.getAction();
        if (action == DownloadNotification.ACTION.PROGRESSUPDATE) {
            Object content = notification.getContent();
            if (content instanceof VideoEntity) {
                VideoEntity entity = (VideoEntity) content;
                String url = entity.getUrl();
                // Finds the ProgressBar the base adapter tagged with this URL. It is null when the
                // row is off screen, and that row gets its progress on the next bind.
                View view = mListView.findViewWithTag(url);
                if (view != null) {
                    ((ProgressBar)view).setProgress((int) entity.getProgress());
                }
            }
        } else if (action == DownloadNotification.ACTION.ONPAUSE) {
        } else if (action == DownloadNotification.ACTION.ONSTART) {

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the delete button first; its id never matches the action case
        // below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action:
                VideoEntity entity = (VideoEntity) v.getTag();
                Task.STATE state = DownloadManager.getInstance().getState(entity.getUrl());
                // No task or a paused one starts downloading again through a new UrlM3U8Task.
                if (state == null || state == Task.STATE.PAUSE) {
                    UrlM3U8Task task = new UrlM3U8Task(entity);
                    App.mDownloadManager.addTask(task);
                    App.mLocalVideoManager.reload();
                } else if (state == Task.STATE.DOWNLOADING || state == Task.STATE.WAIT
                        || state == Task.STATE.PREVIOUS_DOWNLOADING) {
                    // Stopping removes the task by URL but leaves the file on disk, unlike
                    // onDelete.
                    App.mDownloadManager.removeTask(entity.getUrl());
                    App.mLocalVideoManager.reload();
                }

                break;
        }
    }

    @Override
    protected void onDelete(VideoEntity videoEntity) {
        // The task is removed before its file is deleted. The path uses the URL hash, the same
        // formula as in DownloadedFragment.
        App.mDownloadManager.removeTask(videoEntity.getUrl());
        String downloadfilePath = App.instance.getVideoDownloadDir() + File.separator + (videoEntity.getUrl().hashCode());
        FileUtils.deleteFile(downloadfilePath);
        App.mLocalVideoManager.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on each return to the screen, so tasks changed elsewhere appear once onChanged
        // fires.
        App.mLocalVideoManager.reload();
    }

    @Override
    public void onChanged() {
        // Replaces the list with the manager's current downloading entries and redraws every row.
        mData = App.mLocalVideoManager.getDownloadingEntity();
        mAdapter.notifyDataSetChanged();
    }
}
