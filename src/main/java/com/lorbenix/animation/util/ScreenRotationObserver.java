/*
 * Watches the system auto-rotate setting for the video details screen. After startObserver
 * registers it, each change re-reads the rotation status, shows a short toast and tells the
 * activity whether to allow auto rotation. The registration holds the observer, and through it the
 * activity, until stopObserver unregisters it.
 */
package com.lorbenix.animation.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.meldarex.android.common.utils.ToastUtil;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;

/**
 * 屏幕旋转锁状态监听
 */
public class ScreenRotationObserver extends ContentObserver {

    private VideoDetailsActivity mActivity;
    private ContentResolver mContentResolver;

    public ScreenRotationObserver(Handler handler, VideoDetailsActivity activity) {
        super(handler);
        mActivity = activity;
        mContentResolver = mActivity.getContentResolver();
    }
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The setting is read afresh here because the change notification carries no value.
        if(Utility.getRotationStatus(mActivity)){
            ToastUtil.show(mActivity,"旋转开放" ,Toast.LENGTH_SHORT);
            mActivity.openAutoRotation(true);
        }
        else{
            ToastUtil.show(mActivity,"旋转锁定" ,Toast.LENGTH_SHORT);
            mActivity.openAutoRotation(false);
        }
    }
    /**
     * 开始监听
     */
    public void startObserver() {
        // false limits the registration to this exact setting URI, not URIs beneath it.
        mContentResolver.registerContentObserver(Settings.System.getUriFor
                (Settings.System.ACCELEROMETER_ROTATION), false, this);
    }

    /**
     * 停止监听
     */
    public void stopObserver() {
        mContentResolver.unregisterContentObserver(this);
    }

}
