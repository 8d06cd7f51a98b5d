/*
 * A WebView that opens a video page with a per-site user agent and a per-site list of JavaScript
 * commands, runs those commands after each page load, and has the page pass its whole HTML back
 * through a "loader" JavaScript interface. setupVideoRequestConf picks the site settings by
 * matching configuration keys against the page URL. Each returned HTML snapshot goes to
 * PatternMatcher.analyseM3U8 together with the VideoEntity and the delegate set through
 * setPlayVideoInterface. Injection is skipped while the delegate is a VideoDetailsActivity and its
 * static mIsAnalysingM3u8 flag is off.
 */
package com.lorbenix.animation.video.m3u8;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.model.LetvEntity;
import com.lorbenix.animation.model.SohuEntity;
import com.lorbenix.animation.model.TudouEntity;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.model.YoukuEntity;
import com.lorbenix.animation.ui.activity.VideoDetailsActivity;
import com.lorbenix.animation.util.LoadVideoConfigurations;
import com.lorbenix.animation.util.PatternMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class M3u8WebView extends WebView implements GlobalConstants {

    /**
     * Replaced wholesale by the matched site's command list; it stays empty when no key ever
     * matches, so no commands run.
     */
    private List<String> mJSInjectionCommands            = new ArrayList<String>();
    /**
     * Static, so the attempt counter is shared by every instance; loadVideoEntity resets it to 0
     * and each loadHtml call increments it.
     */
    private static int   mCurrentIndexOfCommands         = 0;
    private static int   mCount                          = 0;

    private String       mUserAgent;
    private PatternMatcher.PlayVideoInterface playVideoInterface;

    public M3u8WebView(Context context) {
        super(context);
        initWebview();
    }

    private void initWebview() {
        // JavaScript must be on for both the injected commands and the loader callback.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBlockNetworkImage(true);
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Same gate as in executeJSInjection: it proceeds when analysis is active or when
                // the delegate is some other PlayVideoInterface.
                if (VideoDetailsActivity.mIsAnalysingM3u8 || !(playVideoInterface instanceof VideoDetailsActivity)) {
                    executeJSInjection();
                } else {
                    System.out.println("停止视频解析加载工作");
                }
            }

        });
    }

    /**
     * Applies every configuration key contained in the URL, so when several match, the last one in
     * the key set's iteration order wins. An entry of another type leaves the previous agent and
     * commands in place.
     */
    private void setupVideoRequestConf(String url) {
        Set<String> keys = LoadVideoConfigurations.getVideoConsMap().keySet();
        for (String key : keys) {
            if (url.contains(key)) {
                if (LoadVideoConfigurations.getVideoConsMap().get(key) instanceof LetvEntity) {
                    mUserAgent = ((LetvEntity) LoadVideoConfigurations.getVideoConsMap().get(key)).getAgent();
                    mJSInjectionCommands = ((LetvEntity) LoadVideoConfigurations.getVideoConsMap().get(key)).getCommands();
                } else if (LoadVideoConfigurations.getVideoConsMap().get(key) instanceof SohuEntity) {
                    mUserAgent = ((SohuEntity) LoadVideoConfigurations.getVideoConsMap().get(key)).getAgent();
                    mJSInjectionCommands = ((SohuEntity) LoadVideoConfigurations.getVideoConsMap().get(key)).getCommands();
                } else if (LoadVideoConfigurations.getVideoConsMap().get(key) instanceof YoukuEntity) {
                    mUserAgent = ((YoukuEntity) LoadVideoConfigurations.getVideoConsMap().get(key)).getAgent();
                    mJSInjectionCommands = ((YoukuEntity) LoadVideoConfigurations.getVideoConsMap().get(key)).getCommands();
                } else if (LoadVideoConfigurations.getVideoConsMap().get(key) instanceof TudouEntity) {
                    mUserAgent = ((TudouEntity) LoadVideoConfigurations.getVideoConsMap().get(key)).getAgent();
                    mJSInjectionCommands = ((TudouEntity) LoadVideoConfigurations.getVideoConsMap().get(key)).getCommands();
                }
            }
        }
    }

    private void executeJSInjection() {
        if (VideoDetailsActivity.mIsAnalysingM3u8 || !(playVideoInterface instanceof VideoDetailsActivity)) {
            // Each command is followed by requests that wrap the document's outerHTML in html tags
            // and pass it to loader.loadHtml, so PatternMatcher sees the DOM after that command
            // has run.
            for (int i = 0; i < mJSInjectionCommands.size(); i++) {
                loadUrl("javascript:" + mJSInjectionCommands.get(i));
                loadUrl("javascript:window.loader.loadHtml('<html>'+document.getElementsByTagName('html')[0].outerHTML+'</html>');");
                loadUrl("javascript:window.loader.loadHtml('<html>'+document.getElementsByTagName('html')[0].outerHTML+'</html>');");
            }
        } else {
            System.out.println("停止JS注入工作");
        }
    }

    public void loadVideoEntity(VideoEntity videoEntity) {
        // Order matters: the site settings must be chosen before the user agent is applied, and
        // the interface must be added before loadUrl so the page can call it.
        mCurrentIndexOfCommands = 0;
        setupVideoRequestConf(videoEntity.getUrl());
        addJavascriptInterface(new HtmlLoader(playVideoInterface, videoEntity), "loader");// 抽取报文解析需要的信息
        // When no key matched, mUserAgent keeps whatever an earlier load set.
        this.getSettings().setUserAgentString(mUserAgent);
        loadUrl(videoEntity.getUrl());
    }

    /**
     * Exposed to pages as window.loader. It captures the delegate and entity when the load begins,
     * so a later setPlayVideoInterface does not change a loader that has already been added.
     */
    class HtmlLoader {
        private VideoEntity entity;
        private PatternMatcher.PlayVideoInterface playVideoInterface;

        public HtmlLoader(PatternMatcher.PlayVideoInterface playVideoInterface, VideoEntity v) {
            this.playVideoInterface = playVideoInterface;
            this.entity = v;
        }

        @JavascriptInterface
        public void loadHtml(String html) {
            System.out.println("尝试解析 VIDEO标签  " + mCurrentIndexOfCommands++ + " 次");
            PatternMatcher.setDelegate(playVideoInterface);
            PatternMatcher.analyseM3U8(html, this.entity);
        }
    }

    public void setPlayVideoInterface(PatternMatcher.PlayVideoInterface playVideoInterface) {
        this.playVideoInterface = playVideoInterface;
    }

}
