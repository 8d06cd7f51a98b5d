/*
 * Shows downloaded and downloading lists as two pages of a ViewPager, switched by a RadioGroup,
 * and turns download requests into bus notifications. A DownloadTask posted on the BusProvider bus
 * reaches downLoad, which hands its VideoEntity to M3u8WebViewHelper. The helper calls back
 * playVideo with a resolved URL. playVideo stores the URL on the entity and posts a
 * DownloadNotification with the DOWNLOAD action that carries a UrlM3U8Task. The activity is
 * registered on the bus from onCreate until onDestroy, so DownloadTask events reach it only in
 * that span.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.lorbenix.animation.R;
import com.lorbenix.animation.app.BusProvider;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.ui.fragment.DownloadedFragment;
import com.lorbenix.animation.ui.fragment.DownloadingFragment;
import com.lorbenix.animation.util.PatternMatcher;
import com.lorbenix.animation.video.download.DownloadNotification;
import com.lorbenix.animation.video.download.UrlM3U8Task;
import com.lorbenix.animation.video.m3u8.M3u8WebViewHelper;
import com.squareup.otto.Subscribe;

public class DownLoadActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PatternMatcher.PlayVideoInterface {
    private RadioGroup mRadioGroup;
    private DownloadedFragment mDownloadedFragment;
    private DownloadingFragment mDownloadingFragment;
    private Adapter mAdapter;
    private ViewPager mPager;
    private M3u8WebViewHelper helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mAdapter = new Adapter(getSupportFragmentManager()));
        getTopBar().setTitle(getString(R.string.myoffline));
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Paired with unregister in onDestroy; without it the @Subscribe method downLoad receives
        // no DownloadTask events.
        BusProvider.getInstance().register(this);
        helper = new M3u8WebViewHelper(this, this);
        // Checking r2 after the listener is attached fires onCheckedChanged, so the pager opens on
        // page 1, the downloading list, rather than page 0.
        mRadioGroup.check(R.id.r2);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.attachToActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    public class Adapter extends FragmentPagerAdapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            // With getCount at 2, the pager asks only for indexes 0 and 1; each call builds a new
            // fragment and keeps it in the matching field.
            if (i == 0) {
                mDownloadedFragment = DownloadedFragment.newInstance();
                return mDownloadedFragment;
            }
            if (i == 1) {
                mDownloadingFragment = DownloadingFragment.newInstance();
                return mDownloadingFragment;
            }
            return null;
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, DownLoadActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int position) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // r1 maps to page 0 (downloaded) and r2 to page 1 (downloading); passing false switches
        // pages without the scroll animation.
        if (checkedId == R.id.r1) {
            mPager.setCurrentItem(0, false);
        } else if (checkedId == R.id.r2) {
            mPager.setCurrentItem(1, false);
        }
    }

    @Subscribe
    public void downLoad(DownloadTask task) {
        helper.loadVideoEntity(task.entity);
    }

    @Override
    public void playVideo(final String url, final VideoEntity entity) {
        // View.post queues the work on the UI thread, so the entity change and the bus post happen
        // there whatever thread the helper calls from.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                entity.setM3u8(url);
                UrlM3U8Task task = new UrlM3U8Task(entity);
                DownloadNotification notification = new DownloadNotification();
                notification.setAction(DownloadNotification.ACTION.DOWNLOAD);
                notification.setContent(task);
                BusProvider.getInstance().post(notification);
            }
        });
    }

    @Override
    public void onError(String url, VideoEntity entity) {
    }

    /**
     * Event type that carries the VideoEntity to download; posting one on BusProvider while this
     * activity is registered starts the flow in downLoad.
     */
    public static class DownloadTask {
        VideoEntity entity;

        public DownloadTask(VideoEntity entity) {
            this.entity = entity;
        }
    }
}
