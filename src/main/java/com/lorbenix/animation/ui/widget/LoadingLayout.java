/*
 * Holds two children centred on top of each other: a ProgressBar, and a column with the message
 * and the retry button. The three show methods decide which of them, if either, is visible:
 * showLoading shows the spinner, showError the message and onLoadComplete neither. It starts with
 * both hidden. A retry tap goes straight to the listener, which may be unset.
 */
package com.lorbenix.animation.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbenix.animation.R;

/**
 * The layer BaseActivity lays over a screen's content: a spinner while loading, or an error
 * message with a retry button that calls OnRefreshListener.onRefresh(). It takes the touches
 * meant for the content below while it shows.
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar mProgress;
    private final View mError;
    private final TextView mMessage;
    private OnRefreshListener mOnRefreshListener;

    public LoadingLayout(Context context) {
        super(context);
        // Being clickable makes the frame consume touches even where it has no child, which keeps
        // them from reaching the content beneath.
        setClickable(true);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER_HORIZONTAL);
        mMessage = new TextView(context);
        error.addView(mMessage);
        Button retry = new Button(context);
        retry.setText(R.string.retry);
        retry.setOnClickListener(this);
        error.addView(retry);
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Kept as the whole column, not the TextView, so showing or hiding it moves the message
        // and the button together.
        mError = error;
        // Starts with both parts hidden until a show method is called.
        onLoadComplete();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
    }

    public void showError(String msg) {
        // The text is set before the column shows; GONE on the spinner means it takes no space
        // while the error is visible.
        mMessage.setText(msg);
        mProgress.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
    }

    public void onLoadComplete() {
        mProgress.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
    }

    /**
     * onResume and onStop: the spinner stops and starts by itself as the screen hides and shows,
     * so there is nothing to pause or restart.
     */
    public void onResume() {
    }

    public void onStop() {
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set does nothing.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }
}
