/*
 * Sizes and draws itself from the pager adapter's count and from two values the listener callbacks
 * keep, mCurrentPage and mPageOffset. setViewPager must come first. Until then, and while the
 * pager has no adapter, the count is 0: the view measures as its padding plus one pixel and draws
 * nothing. Styled attributes set the colours, stroke width and radius once, in the constructor.
 */
package com.meldarex.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.meldarex.android.common.R;

/**
 * A row of dots, one per page of a ViewPager; the filled dot follows the pager as it scrolls.
 * It takes the pager's page change listener and passes every event on to its own one.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        mPaintPageFill.setStyle(Paint.Style.FILL);
        // The default page fill is fully transparent, so onDraw skips the fill pass unless a
        // pageColor is styled.
        mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x00000000));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
        // Stroke width defaults to one dp and radius to three dp, both in pixels after multiplying
        // by density; at density 2 that is 2 px and 6 px.
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
        a.recycle();
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // The pager's page change listener is replaced by this view, so other code must register
        // through setOnPageChangeListener here to keep getting events.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        // requestLayout is needed because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Room for count dots of diameter 2r with gaps of r: count*2r + (count-1)*r = (3*count -
        // 1)*r, plus one pixel for rounding. Four pages at r = 6 px give 11*6 + 1 = 67 px plus
        // padding. Math.max keeps zero pages at 0.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, 3 * count - 1) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float spacing = 3 * mRadius;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Dot centres sit 3r apart and the row is centred in the content. With 67 px of content,
        // four pages and r = 6, startX is (67 - 54) / 2 = 6.5 px past the left padding, just over
        // one radius in.
        float startX = getPaddingLeft() + (contentWidth - (count - 1) * spacing) / 2;
        float cy = getPaddingTop() + contentHeight / 2f;
        // Outline circles shrink by half the stroke width, so the stroke's outer edge lands on
        // mRadius, the size of the filled dot drawn over them.
        float pageRadius = mRadius - mPaintStroke.getStrokeWidth() / 2;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageRadius, mPaintPageFill);
            }
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, pageRadius, mPaintStroke);
            }
        }
        // The filled dot slides between centres with the scroll: page 1 at offset 0.5 is drawn 1.5
        // * 18 = 27 px right of the first centre.
        canvas.drawCircle(startX + (mCurrentPage + mPageOffset) * spacing, cy, mRadius, mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll, position is the left of the two pages in view, and positionOffset runs
        // from 0 to 1 toward the next page.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // A selected page snaps the dot to its centre even before the scroll ends.
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
