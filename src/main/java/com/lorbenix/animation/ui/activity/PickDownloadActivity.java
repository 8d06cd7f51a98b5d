/*
 * Declares an activity with no behavior of its own beyond BaseActivity's onCreate.
 */
package com.lorbenix.animation.ui.activity;

import android.os.Bundle;

public class PickDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
