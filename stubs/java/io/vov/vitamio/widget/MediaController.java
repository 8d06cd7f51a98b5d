/*
 * Stand-in for Vitamio's io.vov.vitamio.widget.MediaController (outside library, native video
 * player). A layer laid over its anchor (the video view's parent) that is shown and hidden; it
 * draws no controls of its own: subclasses build them in makeControllerView(). The members
 * videoview.VideoControllerView uses are visible to subclasses.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout implements Controller {

	private static final int DEFAULT_TIMEOUT = 3000;

	protected View mRoot;
	protected boolean mFromXml;
	protected MediaPlayerControl mPlayer;
	private boolean mShowing;
	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mFromXml = true;
		initController(context);
	}

	public MediaController(Context context) {
		super(context);
		initController(context);
	}

	protected void initController(Context context) {
		setVisibility(View.GONE);
	}

	/**
	 * Builds the controls inside this layer and returns the view that holds them.
	 */
	protected View makeControllerView() {
		return this;
	}

	/**
	 * A controller made in code builds its controls here and lays itself over the anchor.
	 */
	@Override
	public void setAnchorView(View view) {
		if (!mFromXml) {
			removeAllViews();
			mRoot = makeControllerView();
			if (getParent() == null && view instanceof ViewGroup) {
				((ViewGroup) view).addView(this, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * There is no title line in this stand-in.
	 */
	@Override
	public void setFileName(String name) {
	}

	@Override
	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Shows the layer; it hides itself after timeout ms, or stays while timeout is 0.
	 */
	@Override
	public void show(int timeout) {
		if (!mShowing) {
			setVisibility(View.VISIBLE);
			mShowing = true;
			if (mShownListener != null) {
				mShownListener.onShown();
			}
		}
		removeCallbacks(mFadeOut);
		if (timeout != 0) {
			postDelayed(mFadeOut, timeout);
		}
	}

	@Override
	public void hide() {
		removeCallbacks(mFadeOut);
		if (mShowing) {
			setVisibility(View.GONE);
			mShowing = false;
			if (mHiddenListener != null) {
				mHiddenListener.onHidden();
			}
		}
	}

	@Override
	public boolean isShowing() {
		return mShowing;
	}

	public void setOnShownListener(OnShownListener l) {
		mShownListener = l;
	}

	public void setOnHiddenListener(OnHiddenListener l) {
		mHiddenListener = l;
	}

	public interface OnShownListener {
		void onShown();
	}

	public interface OnHiddenListener {
		void onHidden();
	}
}
