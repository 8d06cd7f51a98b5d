/*
 * Builds the tint view once, in the constructor, and only when both the platform level and the
 * window's translucent-status flag allow it. Otherwise mStatusBarTintView stays null and every
 * setter does nothing. The view starts GONE, so setStatusBarTintEnabled(true) must be called
 * before it shows. SystemBarConfig reads the status bar height once, and the tint view is sized
 * with it.
 */
package com.meldarex.android.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of a window whose theme makes it translucent (API 19+): a dark view of the
 * status bar's height is laid over the top of the decor view. Other windows are left as they are.
 */
public class SystemBarTintManager {

    private final SystemBarConfig mConfig;
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        mConfig = new SystemBarConfig(activity);
        // The flag must already be on the window when this constructor runs; setting it later does
        // not add the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setBackgroundColor(0x99000000);
            mStatusBarTintView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView, params);
        }
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarAlpha(float alpha) {
        if (mStatusBarTintView != null) {
            // Alpha multiplies the background colour's own alpha, so 1 keeps the set colour and 0
            // hides it while the view stays VISIBLE.
            mStatusBarTintView.setAlpha(alpha);
        }
    }

    /**
     * The navigation bar is never tinted.
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
    }

    public static class SystemBarConfig {

        private final int mStatusBarHeight;

        SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();
            // getIdentifier returns 0 when the platform has no such dimension; the height then
            // falls back to 0, which gives a tint view with no height.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
