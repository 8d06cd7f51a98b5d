/*
 * Adds nothing to DrawerLayout; only the two-argument constructor exists, the one that layout
 * inflation calls.
 */
package com.meldarex.android.common.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The navigation drawer of the home screen, inflated as the root of its layout. It draws the content
 * behind an open drawer as it is (no blur).
 */
public class BlurDrawerLayout extends DrawerLayout {

    public BlurDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
