/*
 * Draws the ship image across the full offered width, with the height scaled to keep the image's
 * proportions. The bitmap is decoded on attach and recycled on detach.
 */
package com.lorbenix.animation.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lorbenix.animation.R;

/**
 * 船的控件
 */
public class ShipView extends View {

    private Bitmap ship;
    private Rect src;
    private Rect dest;

    public ShipView(Context context) {
        super(context);

    }

    public ShipView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ShipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 400 by 100 image at 800 px wide gives a height of 200. This reads ship, so
        // the view must be attached, which decodes it, before it is measured.
        int h = ship.getHeight() * w / ship.getWidth();

        setMeasuredDimension(w, h);

        dest = new Rect(0, 0, w, h);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ship = BitmapFactory.decodeResource(getResources(), R.drawable.ship);
        src = new Rect(0, 0, ship.getWidth(), ship.getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (ship != null && !ship.isRecycled()) {
            ship.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // src covers the whole bitmap and dest the measured size, so the image is stretched to
        // fill the view.
        canvas.drawBitmap(ship, src, dest, null);
    }
}
