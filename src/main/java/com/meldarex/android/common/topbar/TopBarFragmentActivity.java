/*
 * Keeps the top bar on every screen: the bar and the content frame are put in place first, and
 * later setContentView calls are routed into that frame. Taps on the bar's back and action views
 * both go through onTopBarItemSelected, with ids 1 and 2. Subclasses override it to add their own
 * handling; the default handles only 1.
 */
package com.meldarex.android.common.topbar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meldarex.android.common.R;

/**
 * Installs the base screen (top bar over a content frame) in onCreate, so the top bar can be set up
 * before the content; setContentView fills the content frame.
 */
public class TopBarFragmentActivity extends FragmentActivity {

    private TopBar mTopBar;
    private ViewGroup mScreenContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version on purpose: the override below would put base_screen into
        // mScreenContent, which is still null here. Subclasses must call super.onCreate before
        // their own setContentView.
        super.setContentView(R.layout.base_screen);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mScreenContent = (ViewGroup) findViewById(R.id.screen_content);
        // Neither listener uses the result of onTopBarItemSelected.
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopBarItemSelected(1);
            }
        });
        mTopBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopBarItemSelected(2);
            }
        });
    }

    public TopBar getTopBar() {
        return mTopBar;
    }

    /**
     * Called on a tap on the top bar's left view (1) or right view (2).
     *
     * @return true when handled; by default the left view goes back
     */
    public boolean onTopBarItemSelected(int featureId) {
        if (featureId == 1) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Earlier content is removed first, so each call replaces the screen's content instead of
        // adding to it; the top bar is untouched.
        mScreenContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mScreenContent);
    }

    @Override
    public void setContentView(View view) {
        mScreenContent.removeAllViews();
        mScreenContent.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
