/*
 * Shows the R.layout.cooperation layout with the shared BaseActivity top bar and loading overlay.
 */
package com.lorbenix.animation.ui.activity;

import android.os.Bundle;

import com.lorbenix.animation.R;

public class CooperationActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooperation);
    }
}
