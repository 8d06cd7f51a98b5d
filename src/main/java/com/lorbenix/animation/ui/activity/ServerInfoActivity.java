package com.lorbenix.animation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldarex.android.common.webview.JWebView;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;

public class ServerInfoActivity extends BaseActivity implements View.OnClickListener {

    private JWebView mWebView;
    private TextView mAgree;


    /**
     * Countdown shown on the agree button as "同意(3)". onClick acts only once it is 0.
     */
    int time=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_info);
        mWebView = (JWebView) findViewById(R.id.service_webview);
        mWebView.loadUrl("file:///android_asset/service.html");
        getTopBar().setBackgroundColor(0xff000000);
        getTopBar().setTitleColor(0xffffffff);
        getTopBar().setTitle("免责声明");
        getTopBar().showBack(false);

        mAgree   = (TextView)findViewById(R.id.agree);
        mAgree.setOnClickListener(this);
        mAgree.setText("同意(" + time + ")");

        // The countdown steps once a second; at 0 the button reads "同意" and a tap leads on.
        mAgree.postDelayed(countdown, 1000);
    }

    private Runnable countdown = new Runnable() {
        @Override
        public void run() {
            time--;
            mAgree.setText(time > 0 ? "同意(" + time + ")" : getString(R.string.agree));
            if (time > 0) mAgree.postDelayed(this, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        // Taps before the countdown reaches 0 are ignored. This marks the first run as done and
        // opens HomeActivity; finish() keeps Back from home from returning here.
        if(time == 0){
            App.instance.setFirst();
            Intent intent = new Intent(ServerInfoActivity.this,HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
