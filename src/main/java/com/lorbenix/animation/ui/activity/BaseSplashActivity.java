/*
 * Splash screen base: onCreate sets the subclass view, hides the top bar and fades that view in
 * from half to full opacity over 2000 ms. On a launch that is not the first, an AdHelper starts
 * loading an ad while the fade runs. When the fade ends, a first launch opens GuideActivity.
 * Otherwise the helper is asked to display the ad, and this activity, as the AdListener, moves on
 * to HomeActivity on a click or a time-out.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.meldarex.android.common.ad.Ad;
import com.meldarex.android.common.ad.AdHelper;
import com.meldarex.android.common.http.RequestInfo;
import com.lorbenix.animation.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：基础类
 */
public abstract  class  BaseSplashActivity extends  BaseActivity  implements AdHelper.AdListener {

    /**
     * Created only when the launch is not the first; onAnimationEnd reads isFirst again and uses
     * helper only in that same case.
     */
    private AdHelper helper;

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getContentView();
        // The content is set here, before BaseActivity.onPostCreate adds its loading overlay on
        // top.
        setContentView(contentView);
        getTopBar().hide();

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
        alphaAnimation.setDuration(2000);

        if(!App.instance.isFirst()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("adtype", "0");
            RequestInfo info = new RequestInfo.Builder()
                    .url("http://api.sample-host.example/app/advertise/list")
                    .withDefaultParams(true)
                    .params(params)
                    .showTips(false)
                    .requestMode(0).build();
            helper = new AdHelper(App.request, info, App.imageLoader);
            // The request starts now so the ad can load during the 2000 ms fade.
            helper.load(this);
        }

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (App.instance.isFirst()) {
                    Intent intent = new Intent(BaseSplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    helper.display(BaseSplashActivity.this,BaseSplashActivity.this);
                }
            }
        });

        contentView.startAnimation(alphaAnimation);

    }

    public abstract View getContentView();

    @Override
    public void onAdClick(Ad ad) {
        // Opens the home screen through HomeActivity.ad with the clicked ad and ends the splash.
        HomeActivity.ad(this,ad);
        finish();
    }

    @Override
    public void onTimeOut() {
        // No ad shown in time, so the splash goes straight to the home screen, once: a call after
        // the splash has finished does nothing.
        if (isFinishing()) return;
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
