/*
 * Creates an M3u8WebView for an activity, wires in the delegate, and forwards loads and stops.
 * attachToActivity adds the view, hidden, to the activity's content root so it can load pages
 * without being shown.
 */
package com.lorbenix.animation.video.m3u8;

import android.view.View;
import android.view.ViewGroup;

import com.meldarex.android.common.topbar.TopBarFragmentActivity;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.util.PatternMatcher;

public class M3u8WebViewHelper {

    private M3u8WebView webView;
    private TopBarFragmentActivity activity;

    public M3u8WebViewHelper(TopBarFragmentActivity activity, PatternMatcher.PlayVideoInterface playVideoInterface) {
        webView = new M3u8WebView(activity);
        webView.getSettings().setLoadsImagesAutomatically(false);
        webView.setPlayVideoInterface(playVideoInterface);
        this.activity = activity;
    }

    public void loadVideoEntity(VideoEntity videoEntity) {
        webView.loadVideoEntity(videoEntity);
    }


    public void attachToActivity() {
        ViewGroup base_screen = (ViewGroup) activity.findViewById(android.R.id.content);
        webView.setVisibility(View.GONE);
        // The view is added at a fixed 500 by 400 size but stays GONE, so it takes no screen
        // space. A second call would add a view that already has a parent.
        base_screen.addView(webView, 500, 400);
    }

    public void stopLoading() {
        webView.stopLoading();
    }
}
