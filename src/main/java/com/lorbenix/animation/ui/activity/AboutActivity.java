/*
 * Shows one centred text, the app name and the version name, under BaseActivity's top bar; other
 * screens open it through showAbout.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lorbenix.animation.BuildConfig;
import com.lorbenix.animation.R;

/**
 * 类描述：关于应用类
 */
public class AboutActivity extends BaseActivity {

    public static void showAbout(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTitle("关于我们");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // Two lines: the app name from resources above, the build's version name below.
        text.setText(getString(R.string.app_name) + "\n" + BuildConfig.VERSION_NAME);
        // The TextView becomes the whole content view; there is no layout file.
        setContentView(text);
    }
}
