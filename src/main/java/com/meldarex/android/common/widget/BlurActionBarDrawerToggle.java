/*
 * Passes its arguments unchanged to ActionBarDrawerToggle and adds no behaviour of its own.
 */
package com.meldarex.android.common.widget;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * The action bar toggle of a {@link BlurDrawerLayout}.
 */
public class BlurActionBarDrawerToggle extends ActionBarDrawerToggle {

    /**
     * The three resource ids are the drawer icon and the accessibility descriptions for open and
     * close.
     */
    public BlurActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                                     int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
