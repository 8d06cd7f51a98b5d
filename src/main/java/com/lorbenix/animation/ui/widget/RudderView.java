/*
 * A half-wheel control the user turns by dragging, with its angle held between -180 and 0 degrees.
 * Touch down records the finger's angle about the bottom centre. Each move adds the finger's turn
 * to the resting position and redraws. Release snaps the angle to -180, -90 or 0 with a 300 ms
 * animation. Listeners get every drawn angle through onScroll and the chosen rest position through
 * onChange, and the wheel bitmap is rebuilt in onMeasure and recycled on detach.
 */
package com.lorbenix.animation.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorbenix.animation.R;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 船舵控件
 */
public class RudderView extends View {
    private Bitmap rudderImg = null;

    private Paint paint = null;

    private Matrix matrix;

    /**
     * Finger angle at touch down; each move is measured relative to it.
     */
    private double initAngle = 0;
    private double angle = 0;
    private final int SCOPE_0 = 0;
    private final int SCOPE_1 = -90;
    private final int SCOPE_2 = -180;
    /**
     * Resting position the current drag started from, always one of the three SCOPE values.
     */
    private int currentScope = 0;


    private OnScrollChangedListener onscrollchangedlistener;

    private ObjectAnimator animator;

    public RudderView(Context context) {
        super(context);
        init();
    }

    public RudderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RudderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int pW = MeasureSpec.getSize(widthMeasureSpec);

        // Width is two thirds of the offered width and height is half of that, e.g. 900 px gives a
        // 600 by 300 view.
        float w = pW * 2 / 3;
        int h = (int) ((w) / 2);

        setMeasuredDimension((int) w, h);

        if (rudderImg == null || rudderImg.isRecycled()) {
            rudderImg = BitmapFactory.decodeResource(getResources(), R.drawable.rudder);
            // The image is scaled into a square as wide as the view, so the square's centre sits
            // at the middle of the view's bottom edge and only its upper half falls inside the
            // view.
            Bitmap targetBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredWidth(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetBitmap);
            canvas.drawBitmap(rudderImg, new Rect(0, 0, rudderImg.getWidth(), rudderImg.getHeight()), new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight()), paint);
            rudderImg = targetBitmap;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onMeasure makes the bitmap again after onDetachedFromWindow recycled it.
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (rudderImg != null && !rudderImg.isRecycled()) {
            rudderImg.recycle();
        }
    }

    private void updateCurrentScope() {
        // Snaps to a rest position: [-180, -135) gives -180, [-135, -45] gives -90 and anything
        // else gives 0; e.g. -50 gives -90 and -40 gives 0.
        if (angle >= -180 && angle < -135) {
            currentScope = SCOPE_2;
        } else if (angle >= -135 && angle < -90) {
            currentScope = SCOPE_1;
        } else if (angle >= -90 && angle <= -45) {
            currentScope = SCOPE_1;
        } else {
            currentScope = SCOPE_0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double x = event.getX();
        double y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateCurrentScope();
                //当手指按下的时候
                initAngle = getAngle(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                //当手指移动的时候
                angle = getAngle(x, y) - initAngle + currentScope;
                if (angle < -180) {
                    angle = -180;
                }
                if (angle > 0) {
                    angle = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                updateCurrentScope();
                if (onscrollchangedlistener != null) {
                    onscrollchangedlistener.onChange(currentScope);
                }
                smoothOffset();
                break;
        }
        return true;
    }

    private double getAngle(double x, double y) {
        // Degrees of the touch point seen from the middle of the bottom edge. Points on the left
        // give the arcsine of the vertical share, from 0 at the bottom edge to 90 straight up, and
        // points on the right give 180 minus that, so the value runs 0 to 180 from left over the
        // top to right. Example: x at the centre with y at 0 gives 90.
        double lx = getWidth() / 2 - x;
        double ly = getHeight() - y;
        return x > getWidth() / 2 ? (180 - Math.asin(ly / Math.hypot(lx, ly)) * 180 / Math.PI) : (Math.asin(ly / Math.hypot(lx, ly)) * 180 / Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (onscrollchangedlistener != null) {
            // Fires on every redraw, so animation frames report too, with the angle truncated to
            // an int.
            onscrollchangedlistener.onScroll((int) angle);
        }
        // Adding 90 draws -90 unrotated, 0 turned 90 degrees clockwise and -180 turned 90 degrees
        // counterclockwise, all about the square image's centre.
        matrix.setRotate((float) angle + 90, getWidth() / 2, getHeight());
        canvas.drawBitmap(rudderImg, matrix, paint);
    }

    private void smoothOffset() {
        updateCurrentScope();
        // The animator drives the "angle" property through setAngle(float), which redraws each
        // frame until it reaches the snapped scope.
        animator = ObjectAnimator.ofFloat(this, "angle", (float) angle, currentScope);
        animator.setDuration(300);
        animator.start();
    }

    public boolean isAnimatorRunning() {
        // False until the first release has started an animation.
        return animator == null ? false : animator.isRunning();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onscrollchangedlistener) {
        this.onscrollchangedlistener = onscrollchangedlistener;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public interface OnScrollChangedListener {
        void onScroll(int angle);

        void onChange(int currentScope);
    }
}
