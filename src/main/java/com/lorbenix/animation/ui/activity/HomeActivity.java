/*
 * Hosts the app's main screen. On creation it starts the push agent, sends a version check and a
 * device registration request, then acts on any jump or ad-redirect extras carried by the
 * launching intent. onPostCreate lifts the base screen out of its parent, wraps it in an inflated
 * blurring drawer layout, and places a new HomeFragment in the container. The top bar's first item
 * opens that drawer and its second shows the notification panel. Each resume and each new intent
 * refetches the first notification page, and the result sets the action icon through
 * switchNotificationAlert.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldarex.android.common.ad.Ad;
import com.meldarex.android.common.http.GsonHandler;
import com.meldarex.android.common.http.Method;
import com.meldarex.android.common.http.RequestInfo;
import com.meldarex.android.common.http.ResponseHandler;
import com.meldarex.android.common.http.ResponseListener;
import com.meldarex.android.common.http.exception.RequestError;
import com.meldarex.android.common.http.internal.PageData;
import com.meldarex.android.common.http.internal.PageDataHandler;
import com.meldarex.android.common.topbar.TopBar;
import com.meldarex.android.common.widget.BlurActionBarDrawerToggle;
import com.meldarex.android.common.widget.BlurDrawerLayout;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.datamanager.NotificationsManager;
import com.lorbenix.animation.model.History;
import com.lorbenix.animation.model.NotificationEntity;
import com.lorbenix.animation.model.NotificationResult;
import com.lorbenix.animation.model.Version;
import com.lorbenix.animation.ui.fragment.HomeFragment;
import com.lorbenix.animation.ui.fragment.NavigationDrawerFragment;
import com.lorbenix.animation.ui.fragment.NotificationFragment;
import com.lorbenix.animation.util.LoadVideoConfigurations;
import com.lorbenix.animation.util.UmengUpdate;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private NavigationDrawerFragment mNavigationDrawerFragment;
    private HomeFragment mHomeFragment;
    private NotificationFragment mNotificationFragment;
    private CharSequence mTitle;
    private BlurDrawerLayout mDrawerLayout;
    private TopBar mTopBar;
    private HomeActivity mSelf;
    private Handler mHandler;

    private PushAgent mPushAgent;
    /**
     * Starts this activity with an ad's redirect type and URL. onCreate reads them back under the
     * same "redirecttype" and "rurl" keys, but only when no "jt" extra is present.
     */
    public static void ad(Context context, Ad ad) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("redirecttype", ad.getRedirecttype());
        intent.putExtra("rurl", ad.getRurl());
        context.startActivity(intent);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);


        // Push setup runs before postDevicesInfo, which sends the push registration id as the
        // client token.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable();

        // Both requests are asynchronous, so their callbacks run after onCreate has returned.
        getUpdateInfo();
        postDevicesInfo();
        mSelf = this;
        mTopBar = getTopBar();
        mTopBar.setBackImageResource(R.drawable.top_menu);
        mTopBar.showAction(true);
        mTopBar.setActionImageResource(R.drawable.news);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };


        // -100000 marks an absent "jt" extra. Any other value, including zero, is dispatched
        // together with the "ji" string.
        String ji = getIntent().getStringExtra("ji");
        int jt = getIntent().getIntExtra("jt", -100000);

        if (jt != -100000) {
            JumpDispatcher.startActivity(getApplicationContext(), jt, ji);
        }

        //因为是跳转的其他内容，故弹出相应的页面
        else {
            // Without a jump type the ad extras decide. An empty or missing "rurl" ends onCreate
            // here. Redirect type 0 opens the URL inside the app as jump type 3. Type 1 hands it
            // to whatever app handles ACTION_VIEW for that URI. Any other type, including the -1
            // default, does nothing.
            int type = getIntent().getIntExtra("redirecttype", -1);
            String rurl = getIntent().getStringExtra("rurl");
            if (TextUtils.isEmpty(rurl)) {
                return;
            }
            //应用内跳转
            if (type == 0) {
                JumpDispatcher.startActivity(getApplicationContext(), 3, rurl);
            }
            //应用外跳转
            if (type == 1) {
                Uri uri = Uri.parse(rurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        }
    }

    @Override
    public boolean onTopBarItemSelected(int featureId) {

        // Both analytics events carry the home fragment's current title as "Position". This needs
        // mHomeFragment, which is assigned in onPostCreate. Feature ids other than 1 and 2 are
        // still reported as handled.
        Map<String,String> map = new HashMap<String, String>();
        map.put("Position",mHomeFragment.getCurrentTitle());
        switch (featureId) {
            case 1:
                TCAgent.onEvent(this,"首页导航按钮",null,map);

                mDrawerLayout.openDrawer(Gravity.START);
                break;

            case 2:
                TCAgent.onEvent(this,"首页通知按钮",null,map);
                NotificationFragment.showNotificationFragment(getSupportFragmentManager());
                break;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Video configuration and the notification badge are refreshed on every resume, not only
        // at start.
        initVideoConfs();
        // 统计消息是否有更新
        loadNotificationFromServer();
    }




    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, this path makes no sentinel check. When "jt" is absent, -100000 goes
        // straight to the dispatcher.
        String ji = intent.getStringExtra("ji");
        int jt = intent.getIntExtra("jt", -100000);
        JumpDispatcher.startActivity(getApplicationContext(), jt, ji);
        loadNotificationFromServer();
    }

    private void initVideoConfs() {
        LoadVideoConfigurations.loadFromServer();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // base_screen is detached from its parent and re-added at index 0 of the inflated drawer
        // layout, ahead of the drawer's own children. The drawer layout then takes base_screen's
        // place in the original parent. This needs the layout built by onCreate, so it runs in
        // onPostCreate.
        View base_screen = findViewById(R.id.base_screen);
        ViewGroup contentView = (ViewGroup) base_screen.getParent();
        contentView.removeView(base_screen);

        mDrawerLayout = (BlurDrawerLayout) LayoutInflater.from(this).inflate(R.layout.drawer_frame, null);
        new BlurActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addView(base_screen, 0);
        contentView.addView(mDrawerLayout);

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        mTitle = getTitle();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh HomeFragment replaces whatever the container holds each time onPostCreate runs,
        // including after the activity is recreated.
        mHomeFragment = HomeFragment.newInstance();
        fragmentManager.beginTransaction().replace(R.id.container, mHomeFragment).commit();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }

    /**
     * Swaps the top bar action icon: true shows news_reddot and false shows the plain news icon
     * that onCreate sets at start.
     */
    public void switchNotificationAlert(boolean hasNew){
        if(hasNew){
            getTopBar().setActionImageResource(R.drawable.news_reddot);
        }else {
            getTopBar().setActionImageResource(R.drawable.news);
        }
    }

    private void loadNotificationFromServer(){

        // Requests only page 1 with flagtime 0. The returned rows replace the list held by
        // NotificationsManager, whose hasNewNotification then decides the badge. A null page,
        // result or rows list leaves both the stored list and the icon unchanged. Errors and raw
        // responses are ignored.
        PageDataHandler pageDataHandler = new PageDataHandler<NotificationResult>(NotificationResult.class);
        Map<String,String> params = new HashMap<String,String>();
        params.put("pnum","1");
        params.put("flagtime","0");
        RequestInfo info = new RequestInfo.Builder()
                .method(Method.GET)
                .url("http://api.animation-host.example/app/notification/list")
                .params(params)
                .build();
        App.request.request(info, pageDataHandler, new ResponseListener<PageData<NotificationResult>>() {
            @Override
            public void onCacheResponse(String response) {}

            @Override
            public void onResponse(String response) {}

            @Override
            public void onError(RequestError error) {}

            @Override
            public void onHandlerComplete(ResponseHandler responseHandler, PageData<NotificationResult> notificationResultPageData) {

                if(notificationResultPageData != null){
                    NotificationResult result = notificationResultPageData.getT();
                    if(result != null && result.getRows() != null){
                        ArrayList<NotificationEntity> notifications = (ArrayList<NotificationEntity>)result.getRows();
                        NotificationsManager.setNotifications(notifications);

                        if (NotificationsManager.hasNewNotification()) {
                            switchNotificationAlert(true);
                        } else {
                            switchNotificationAlert(false);
                        }
                    }
                }

            }
        });


    }

    /**
     * Update handling always runs, with update type 0 when the version or its result is missing.
     * The history entry is shown once per history id. For example, if the stored id is 7, an
     * incoming 7 does nothing, while an incoming 8 shows the panel and stores 8. A stored id of -1
     * always shows the panel.
     */
    private void getUpdateInfo(){

        GsonHandler<Version> versionHandler = new GsonHandler<Version>(Version.class);
        RequestInfo requestInfo = new RequestInfo.Builder()
                .method(Method.GET)
                .requestMode(0)
                .url("http://api.animation-host.example/app/update/getversion")
                .build();
        App.request.request(requestInfo, versionHandler, new ResponseListener<Version>() {

            @Override
            public void onCacheResponse(String response) {

            }

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(RequestError error) {
            }

            @Override
            public void onHandlerComplete(ResponseHandler responseHandler, Version version) {
                if (version == null || version.getResult() == null){
                    UmengUpdate.update(HomeActivity.this, 0);
                }else{
                    UmengUpdate.update(HomeActivity.this, version.getResult().getUpdateType());
                }

                if (version == null || version.getHistory() == null){
                    return;
                }
                History history = version.getHistory();
                if (App.instance.getLastHistoryId() != history.getHistoryid() || App.instance.getLastHistoryId() == -1) {
                    NotificationFragment.showNotificationFragment(getSupportFragmentManager(), history);
                    App.instance.setLastHistoryId(history.getHistoryid());
                }

            }
        });

    }

    /**
     * Registers the device with the server. It sends the push registration id as clienttoken, "1"
     * as pushchannel, empty tags, and the identifier from getDeviceID as advid. The reply is
     * parsed into a plain Object and every callback is empty, so the outcome never changes the
     * screen.
     */
    private void postDevicesInfo(){
        PageDataHandler pageDataHandler = new PageDataHandler(Object.class);
        String device_token = UmengRegistrar.getRegistrationId(this);
        Map<String,String> params = new HashMap<String,String>();
        params.put("clienttoken", device_token);
        params.put("pushchannel", "1");
        params.put("tags", "");
        String uid = getDeviceID();
        params.put("advid", uid);

        RequestInfo info = new RequestInfo.Builder()
                .method(Method.POST)
                .requestMode(0)
                .params(params)
                .url("http://api.animation-host.example/app/login/device")
                .build();

        App.request.request(info, pageDataHandler, new ResponseListener() {
            @Override
            public void onCacheResponse(String response) {

            }

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(RequestError error) {

            }

            @Override
            public void onHandlerComplete(ResponseHandler responseHandler, Object o) {

            }
        });

    }

    /**
     * Falls back in order: the telephony device id, then the Wi-Fi MAC address with colons removed
     * and lowercased (0A:1B becomes 0a1b), then the secure Android ID. The Wi-Fi lookup runs even
     * when a telephony id exists. Any exception discards whatever was found and returns an empty
     * string.
     */
    private String getDeviceID(){
        String device_id = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
            device_id = telephonyManager.getDeviceId();

            WifiManager wifi = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String macAddress = info.getMacAddress();
            if (null != macAddress) {
                macAddress = macAddress.replaceAll(":","").toLowerCase();
            }
            if (TextUtils.isEmpty(device_id)) device_id = macAddress;
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

        } catch (Exception e) {
            e.printStackTrace();
            device_id = "";
        }

        return device_id;

    }

}
