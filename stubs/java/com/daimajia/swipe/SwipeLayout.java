// Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout): a FrameLayout whose
// first child is the bottom view and last child the surface. Dragging the row to the left slides the
// surface aside by the bottom view's width, revealing it; dragging back (or tapping the open row)
// hides it. A plain tap on a closed row is passed to the enclosing list as an item click.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Only a left drag that moves the surface's translation is supported here; the library's drag
 * edges, show modes, open and close calls and swipe listeners are absent.
 */
public class SwipeLayout extends FrameLayout {

	private final int mTouchSlop;
	private float mDownX, mDownY, mStartX;
	private boolean mDragging;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return drag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!drag(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			tap();
		}
		return true;
	}

	/** Follows a horizontal drag of the surface; answers whether one is under way. */
	private boolean drag(MotionEvent ev) {
		View surface = getChildAt(getChildCount() - 1);
		int open = getChildAt(0).getWidth();
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartX = surface.getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				surface.setTranslationX(Math.max(-open, Math.min(0, mStartX + dx)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean dragged = mDragging;
			if (dragged) {
				surface.setTranslationX(surface.getTranslationX() < -open / 2f ? -open : 0);
			}
			mDragging = false;
			return dragged;
		}
		return mDragging;
	}

	/** The layout takes the touch, so a tap becomes the list's item click (or closes an open row). */
	private void tap() {
		View surface = getChildAt(getChildCount() - 1);
		if (surface.getTranslationX() != 0) {
			surface.setTranslationX(0);
			return;
		}
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}
}
