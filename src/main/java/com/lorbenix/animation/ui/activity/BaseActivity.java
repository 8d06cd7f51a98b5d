/*
 * Base for the app's activities: onCreate styles the top bar and reads the "ji" intent extra.
 * onPostCreate runs after a subclass has set its content and lays a hidden LoadingLayout over that
 * content. showLoading and setOnRefreshListener may run before the overlay exists, so they park
 * their request in fields that onPostCreate then applies. onLoadComplete and showError use the
 * overlay directly, so they need onPostCreate to have run. onResume and onStop forward to the
 * overlay and to TCAgent.
 */
package com.lorbenix.animation.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meldarex.android.common.topbar.TopBar;
import com.meldarex.android.common.topbar.TopBarFragmentActivity;
import com.meldarex.android.common.utils.SystemBarTintManager;
import com.meldarex.android.common.utils.ViewUtils;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.ui.widget.LoadingLayout;
import com.tendcloud.tenddata.TCAgent;

/**
 * 类描述：基础类
 */
public abstract class BaseActivity extends TopBarFragmentActivity implements GlobalConstants {

    /**
     * Holds the "ji" extra read in onCreate; it is null when the intent has no such extra.
     */
    private String ji;

    private LoadingLayout loadingLayout;

    private TopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTopBar = getTopBar();
        mTopBar.setTitleColor(getResources().getColor(R.color.topbar_title));
        mTopBar.setBackgroundResource(R.drawable.navigation_top);
        mTopBar.setBackImageResource(R.drawable.back);

        mTopBar.showTitleLogo(true);
        mTopBar.setTitleLogo(R.drawable.navigation_logo);

        ji = getIntent().getStringExtra("ji");

    }

    /**
     * @return the ji
     */
    public String getJi() {
        return ji;
    }


    /**
     * These are the pending listener and loading flag for calls made before onPostCreate builds
     * loadingLayout; onPostCreate hands both to the new overlay.
     */
    LoadingLayout.OnRefreshListener onRefreshListener;
    boolean showloading = false;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        // enable status bar tint
        tintManager.getConfig().getStatusBarHeight();
        tintManager.setStatusBarTintEnabled(true);

        // set the status bar tint alpha
        tintManager.setStatusBarAlpha(0.3f);

        tintManager.setNavigationBarTintEnabled(false);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // android.R.id.content is a FrameLayout that holds the subclass layout, so the overlay
        // added last with MATCH_PARENT params covers it fully.
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        loadingLayout = new LoadingLayout(this);
        loadingLayout.setVisibility(View.GONE);
        contentView.addView(loadingLayout, params);

        if (onRefreshListener != null) {
            loadingLayout.setOnRefreshListener(onRefreshListener);
        }

        if (showloading) {
            loadingLayout.showLoading();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPostCreate always runs before onResume, so loadingLayout is set by now.
        loadingLayout.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingLayout.onStop();
        // The TCAgent session is closed in onStop, not onPause, and pairs with the
        // TCAgent.onResume call above.
        TCAgent.onPause(this);
    }

    /**
     * Stops the overlay's loading state and then hides the overlay so the content shows.
     */
    public void onLoadComplete() {
        loadingLayout.onLoadComplete();
        ViewUtils.setGone(loadingLayout, true);
    }

    /**
     * Before onPostCreate this only sets showloading; afterwards it shows the loading state and
     * makes the overlay visible.
     */
    public void showLoading() {
        if (loadingLayout == null) {
            showloading = true;
        } else {
            loadingLayout.showLoading();
            ViewUtils.setGone(loadingLayout, false);
        }
    }

    public void showError(String msg) {
        loadingLayout.showError(msg);
        ViewUtils.setGone(loadingLayout, false);
    }

    public void setOnRefreshListener(LoadingLayout.OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        if (loadingLayout != null) {
            loadingLayout.setOnRefreshListener(onRefreshListener);
        }
    }

}
