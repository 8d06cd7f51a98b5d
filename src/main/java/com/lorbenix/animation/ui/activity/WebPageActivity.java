/*
 * Loads the address passed as "ji" into a JWebView and keeps the top bar in step with the page.
 * The chrome client drives a progress bar. The view client records errors, updates the title and
 * shows a close button only while back history exists. Back first steps through page history, the
 * close button finishes the activity, and refresh reloads behind a loading overlay that
 * onPageFinished clears unless an error was reported. When a title extra is given, TCAgent
 * page-start and page-end calls frame the activity's life.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meldarex.android.common.utils.ViewUtils;
import com.meldarex.android.common.webview.JWebView;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.ui.widget.LoadingLayout;
import com.lorbenix.animation.webview.WebViewConfigProviderImpl;
import com.tendcloud.tenddata.TCAgent;

/**
 * 展示H5页面的Webview activity
 */
public class WebPageActivity extends BaseActivity implements View.OnClickListener, LoadingLayout.OnRefreshListener {
    /**
     * Set from ji by obtainUrl and loaded once at the end of onCreate.
     */
    private String url;
    /**
     * Overwritten with each page address as it starts loading.
     */
    private String currentUrl;
    private JWebView mJwebView;
    private ProgressBar progressBar = null;
    private ImageView mBack = null;
    private ImageView mForward = null;
    private ImageView mRefresh = null;

    /**
     * Read with a default of 3, but obtainUrl builds the address from ji alone.
     */
    private int jt;
    private String ji;
    private ImageView close;
    private RelativeLayout.LayoutParams closeParams;

    private String searchUrl;
    /**
     * Label suffix for TCAgent; null or empty turns off the page tracking.
     */
    private String TCtitle = "";

    public static void start(Context context, int jt, String ji) {
        // Passes a null title, so pages opened this way send no TCAgent events.
        start(context, jt, ji, null);
    }

    public static void start(Context context, int jt, String ji, String TCtitle) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("jt", jt);
        intent.putExtra("ji", ji);
        intent.putExtra("title", TCtitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onTopBarItemSelected(int featureId) {
        boolean result = true;
        // Id 2 goes to JumpDispatcher with type 3 and searchUrl; id 1 behaves like the back key,
        // so it steps back through web history first.
        if (featureId == 2) {
            JumpDispatcher.startActivity(this, 3, searchUrl);
        } else if (featureId == 1) {
            onBackPressed();
        } else {
            result = super.onTopBarItemSelected(featureId);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_page);
        getTopBar().setActionImageResource(R.drawable.sousuo);
        TCtitle = getIntent().getStringExtra("title");

        // The close button is built in code and added to the top bar, not declared in the layout.
        close = new ImageView(this); //顶栏上的关闭按钮
        close.setImageResource(R.drawable.close);
        int close_size = getResources().getDimensionPixelSize(R.dimen.topbar_close_size);
        int close_padding = getResources().getDimensionPixelSize(R.dimen.topbar_button_padding);
        closeParams = new RelativeLayout.LayoutParams(close_size, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Integer division runs before the multiply: a width of 42 gives 42/5 = 8, then 8*4.5 =
        // 36.
        closeParams.leftMargin = (int) (closeParams.width / 5 * 4.5);
        // Hidden until onPageFinished finds back history.
        ViewUtils.setGone(close, true);
        close.setPadding(close_padding, close_padding, close_padding, close_padding);
        close.setOnClickListener(this);
        getTopBar().addView(close, closeParams);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        mJwebView = (JWebView) findViewById(R.id.webview);
        mJwebView.setConfigProvider(new WebViewConfigProviderImpl());

        jt = getIntent().getIntExtra("jt", 3);
        ji = getIntent().getStringExtra("ji");
        // finish() does not stop this method, so obtainUrl and loadUrl below still run with the
        // empty value.
        if (TextUtils.isEmpty(ji)) finish();
        obtainUrl(jt, ji);

        mJwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 0 and 100 both hide the bar, so it appears only while a load is between start
                // and finish.
                if (newProgress == 0 || newProgress == 100) {
                    ViewUtils.setGone(progressBar, true);
                } else {
                    ViewUtils.setGone(progressBar, false);
                    progressBar.setProgress(newProgress);
                }

            }
        });
        mJwebView.setWebViewClient(new WebViewClient() {
            // Shared between callbacks: cleared when a page starts, set on a load error, and read
            // in onPageFinished.
            boolean error = false;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load; the page never proceeds past a certificate
                // problem.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view keeps navigation inside the activity;
                // returning true tells the WebView the request was handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                error = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                error = true;
                // The error overlay stays up because onPageFinished skips onLoadComplete while
                // error is true.
                showError(getString(R.string.network_error));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getTopBar().setTitle(mJwebView.getTitle());
                if (!error) {
                    onLoadComplete();
                }
                // Close shows only while there is history; with a single page, back already leaves
                // the activity.
                if (mJwebView.canGoBack()) {
                    ViewUtils.setGone(close, false);
                } else {
                    ViewUtils.setGone(close, true);
                }
            }

        });
        mJwebView.loadUrl(url);
        setOnRefreshListener(this);

        if (!TextUtils.isEmpty(TCtitle)) {
            // The label must match the one in onDestroy so TCAgent pairs the start and end of the
            // page.
            TCAgent.onPageStart(this, "专题wap页面-" + TCtitle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(TCtitle)) {
            TCAgent.onPageEnd(this, "专题wap页面-" + TCtitle);
        }
    }


    /**
     * 根据jt和ji获取url
     */
    private void obtainUrl(int jt, String ji) {
        url = ji;
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history before leaving the activity.
        if (mJwebView.canGoBack()) {
            mJwebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so any click here ends the activity.
        finish();
    }

    @Override
    public void onRefresh() {
        // The loading overlay is cleared again by onPageFinished through onLoadComplete, unless an
        // error was recorded.
        mJwebView.reload();
        showLoading();
    }
}
