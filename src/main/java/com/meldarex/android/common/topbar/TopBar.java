/*
 * Finds its four children once, in onFinishInflate, and keeps them in fields that every setter
 * then uses. The bar therefore works only when inflated from a layout, and only after inflation
 * ends. Title logo, back and action are hidden with GONE, so a hidden one gives up its space.
 * getLeftView and getRightView hand out the back and action views so that an owner can attach its
 * own click handling.
 */
package com.meldarex.android.common.topbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldarex.android.common.R;

/**
 * The bar over every screen: back button (left view), title logo, title and action button (right view).
 * Its children come from layout topbar unless the layout that declares the bar already holds them.
 */
public class TopBar extends RelativeLayout {

    private ImageView mBack;
    private ImageView mLogo;
    private TextView mTitle;
    private ImageView mAction;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the declaring layout already supplies a child with id back, those views are used;
        // otherwise layout topbar is inflated into this bar. Either way each setter needs its id
        // among the children.
        if (findViewById(R.id.back) == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.topbar, this);
        }
        mBack = (ImageView) findViewById(R.id.back);
        mLogo = (ImageView) findViewById(R.id.logo);
        mTitle = (TextView) findViewById(R.id.title);
        mAction = (ImageView) findViewById(R.id.action);
    }

    public View getLeftView() {
        return mBack;
    }

    public View getRightView() {
        return mAction;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void showTitleLogo(boolean show) {
        mLogo.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitleLogo(int resId) {
        mLogo.setImageResource(resId);
    }

    public void showBack(boolean show) {
        mBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackImageResource(int resId) {
        mBack.setImageResource(resId);
    }

    public void showAction(boolean show) {
        mAction.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Setting an action image also shows the action.
     */
    public void setActionImageResource(int resId) {
        mAction.setImageResource(resId);
        showAction(true);
    }

    public void setActionImageDrawable(Drawable drawable) {
        mAction.setImageDrawable(drawable);
        showAction(true);
    }

    /**
     * show and hide act on the whole bar, not on one child.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
