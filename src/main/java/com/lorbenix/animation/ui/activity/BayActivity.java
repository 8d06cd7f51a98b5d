/*
 * Activity that runs only BaseActivity's setup and sets no layout itself.
 */
package com.lorbenix.animation.ui.activity;

import android.os.Bundle;

public class BayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
