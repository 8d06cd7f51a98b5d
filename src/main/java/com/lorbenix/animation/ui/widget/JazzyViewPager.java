/*
 * Adds two independent parts to ViewPager. setTransitionEffect installs or removes a
 * PageTransformer. A position-to-object map, filled by the adapter through setObjectForPosition,
 * lets findViewFromObject turn a position back into a child view through the adapter's
 * isViewFromObject. Entries are only added or overwritten, never removed.
 */
package com.lorbenix.animation.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager whose pages move with a transition effect, and which keeps the object the adapter
 * made for each position so destroyItem can find its view.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        /** Pages turn on their bottom centre, up to 15 degrees, as on a wheel below the screen. */
        RotateDown
    }

    private static final float ROTATION_MAX = 15f;

    private final Map<Integer, Object> mObjects = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        // Standard passes null, which clears any transformer set before; false keeps the pages in
        // their normal drawing order.
        setPageTransformer(false, effect == TransitionEffect.RotateDown ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position: 0 for the page in view, -1/1 for its neighbours
                page.setPivotX(page.getWidth() * 0.5f);
                // The pivot sits on the bottom edge, so the top of the page swings farther than
                // the bottom.
                page.setPivotY(page.getHeight());
                // Example: position 0.5 gives 7.5 degrees and -0.5 gives -7.5; at |position| of 1
                // or more the rotation resets to 0, so pages off to the side keep no tilt.
                page.setRotation(Math.abs(position) < 1 ? position * ROTATION_MAX : 0);
            }
        } : null);
    }

    public void setObjectForPosition(Object obj, int position) {
        // A later object for the same position replaces the earlier one.
        mObjects.put(position, obj);
    }

    /**
     * The child view the adapter made for position, or null.
     */
    public View findViewFromObject(int position) {
        Object o = mObjects.get(position);
        if (o == null || getAdapter() == null) {
            return null;
        }
        // Only attached children are scanned, so a page that is no longer a child gives null.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (getAdapter().isViewFromObject(v, o)) {
                return v;
            }
        }
        return null;
    }
}
