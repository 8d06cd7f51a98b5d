/*
 * Both startScroll forms drop the caller's duration and pass DURATION instead, so a jump of one
 * page and a jump of three pages each last the same time.
 */
package com.lorbenix.animation.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the same time, so a ViewPager using it changes pages at one
 * pace however far it moves.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * In milliseconds, the unit Scroller.startScroll takes.
     */
    private static final int DURATION = 600;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
