/*
 * A plain FrameLayout with only the Context constructor, so it can be built in code but not
 * inflated from XML.
 */
package com.lorbenix.animation.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame a JazzyViewPager page may be wrapped in; the page is its first child.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
