/*
 * Takes the drawable from android:background when constructed and clears it as the background, so
 * the view does not paint it stretched. onDraw then draws it with a width and offset worked out
 * from mProgress.
 */
package com.lorbenix.animation.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A background that pans sideways with the home pager: its android:background is drawn at the
 * view's height and a quarter wider than the view (or wider, as its own proportions need), and
 * setProgress(0..1) moves it from its left to its right edge.
 */
public class ParallaxView extends View {

    private final Drawable mPicture;
    private float mProgress;

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicture = getBackground();
        setBackgroundDrawable(null);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPicture == null) {
            return;
        }
        // Example: a 400x300 view with a 1000x500 picture gives 500 here, then max(500,
        // 1000*300/500 = 600) = 600.
        int w = getWidth() * 5 / 4;
        // Colours and other drawables with no intrinsic size report -1, and this check keeps them
        // out of the division.
        if (mPicture.getIntrinsicWidth() > 0 && mPicture.getIntrinsicHeight() > 0) {
            w = Math.max(w, mPicture.getIntrinsicWidth() * getHeight() / mPicture.getIntrinsicHeight());
        }
        // Continuing the example, progress 0.5 gives left = -round(0.5 * 200) = -100; progress 1
        // puts the picture's right edge on the view's right edge.
        int left = -Math.round(mProgress * (w - getWidth()));
        mPicture.setBounds(left, 0, left + w, getHeight());
        mPicture.draw(canvas);
    }
}
