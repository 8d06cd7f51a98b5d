/*
 * Test screen that plays a fixed m3u8 address in a VideoView with standard media controls when its
 * button is pressed. onCreate binds the views, sets the title, wires the button through
 * initListeners and then attaches a MediaController to the video view. A separate WebView setup
 * enables scripting and storage and loads an HTML page from assets, whose text getFromAssets reads
 * into a single string.
 */
package com.lorbenix.animation.test;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorbenix.animation.R;
import com.lorbenix.animation.ui.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoJSTest extends BaseActivity{

    private  String m3u8 = "http://hot.vrs.sohu.com/ipad1006937_4626098122158_4217258.m3u8?plat=h5";

    private VideoView videoView;
    private Button btn;
    private WebView mWebview;
    private VideoJSTest mself;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        mself = this;
        btn = (Button)findViewById(R.id.test_layout_btn);
        videoView = (VideoView)findViewById(R.id.test_layout_videoview);
        mWebview = (WebView)findViewById(R.id.test_layout_webview);
        getTopBar().setTitle("视频播放器测试");
        initListeners();
        // The controller is anchored to the video view and drives it as its media player, so play,
        // pause and seeking act on that VideoView.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });


    }



    private void initListeners(){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click sets the URI again, so playback reopens the fixed address from the
                // start.
                videoView.setVideoURI(Uri.parse(m3u8));
                videoView.start();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initVideoJs() {
        // All settings and clients are set before loadData, so the page loads with JavaScript, DOM
        // storage and no caching already in effect.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.getSettings().setUseWideViewPort(false);
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.requestFocus(View.FOCUS_DOWN);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // loadData takes the page inline as a string with its MIME type and encoding; an
        // unreadable asset yields an empty string and so an empty page.
        mWebview.loadData(getFromAssets("VideoJS.html"), "text/html", "UTF-8");
    }

    public String getFromAssets(String fileName) {
        // Lines are concatenated without separators, so newlines are dropped, e.g. lines "a" and
        // "b" become "ab"; any read failure prints the trace and returns an empty string.
        String result = "";
        InputStreamReader inputReader = null;
        try {
            // No charset is given, so the platform default decodes the asset bytes.
            inputReader = new InputStreamReader(getResources().getAssets().open(fileName));

            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            // Closing the reader closes the asset stream under it.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

}
