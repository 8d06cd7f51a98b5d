package com.lorbenix.animation.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.meldarex.android.common.utils.ToastUtil;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.ui.activity.AboutActivity;
import com.lorbenix.animation.ui.activity.CollectActivity;
import com.lorbenix.animation.ui.activity.DownLoadActivity;
import com.lorbenix.animation.ui.activity.RecentWatchesActivity;
import com.lorbenix.animation.util.UmengUpdate;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener{

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference key tracking whether the user has already seen the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    private DrawerLayout mDrawerLayout;
    private ScrollView mDrawerListView;
    private View mFragmentContainerView;

    /**
     * Written to the saved state and restored in onCreate.
     */
    private int mCurrentSelectedPosition = 0;
    private boolean mFromSavedInstanceState;
    private boolean mUserLearnedDrawer;
    private RelativeLayout offlineDownload;
    private RelativeLayout clearCache;
    private RelativeLayout updateApp;
    private RelativeLayout about;
    private RelativeLayout recentlyWatched;
    private RelativeLayout collection;
    private MyBroadcastReceiver myBroadcastReceiver;
    private ImageView reddot;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so setUp opens the drawer on first use unless the fragment is being
        // restored.
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            // Marks a recreation, which suppresses the automatic open in setUp.
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mDrawerListView = (ScrollView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        recentlyWatched = (RelativeLayout) mDrawerListView.findViewById(R.id.recently_watched);
        collection = (RelativeLayout) mDrawerListView.findViewById(R.id.collection);
        offlineDownload = (RelativeLayout) mDrawerListView.findViewById(R.id.offline_download);
        clearCache = (RelativeLayout) mDrawerListView.findViewById(R.id.clear_cache);
        updateApp = (RelativeLayout) mDrawerListView.findViewById(R.id.update_app);
        about = (RelativeLayout) mDrawerListView.findViewById(R.id.about);
        reddot = (ImageView) mDrawerListView.findViewById(R.id.isupdate);

        recentlyWatched.setOnClickListener(this);
        collection.setOnClickListener(this);
        offlineDownload.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        updateApp.setOnClickListener(this);
        about.setOnClickListener(this);
        //注册广播
        IntentFilter intentFilter=new IntentFilter();
        // The receiver checks this exact action string, and the sender must use it too.
        intentFilter.addAction("Whether need to display the little red dot");
        myBroadcastReceiver=new MyBroadcastReceiver();
        // Registered on the hosting activity and unregistered in onDestroy, which runs before
        // detach, while getActivity() still returns it.
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);

        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied the DrawerLayout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs the fragment attached. The container view is what DrawerLayout opens, closes and
        // tests.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        // The flag is saved once it has opened, so later launches leave it closed.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
            mUserLearnedDrawer = true;
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, so a host without the callbacks interface is caught before any
            // callback is used.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference once detached.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onClick(View v) {
        // Every item except offline download logs a TalkingData event with its Type before acting.
        switch (v.getId()) {
            case R.id.recently_watched:
                Map<String, Object> map = new HashMap<>();
                map.put("Type","Watched");
                TCAgent.onEvent(getActivity(), "导航栏详情", null , map);
                RecentWatchesActivity.showRecentWatchesActivity(getActivity());
                break;
            case R.id.collection:
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("Type","Favourate");
                TCAgent.onEvent(getActivity(), "导航栏详情",null , map1);
                CollectActivity.showCollectActivity(getActivity());
                break;
            case R.id.offline_download:
                DownLoadActivity.start(getActivity());
                break;
            case R.id.clear_cache:
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("Type","ClearCache");
                TCAgent.onEvent(getActivity(), "导航栏详情",null , map2);
                App.imageLoader.clearMemoryCache();
                App.imageLoader.clearDiskCache();
                ToastUtil.show(getActivity(), "清除缓存", Toast.LENGTH_LONG);
                break;
            case R.id.update_app:  //接收到下载apk请求，隐藏小红点
                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("Type","Upgrading");
                TCAgent.onEvent(getActivity(), "导航栏详情",null , map3);
                // Tapping update hides the red dot that MyBroadcastReceiver showed.
                reddot.setVisibility(View.GONE);
                UmengUpdate.checkVersion(true);
                break;
            case R.id.about:
                HashMap<String, Object> map4 = new HashMap<>();
                map4.put("Type","AboutUs");
                TCAgent.onEvent(getActivity(), "导航栏详情",null , map4);
                AboutActivity.showAbout(getActivity());
                break;
        }
    }

    /**
     * Shows the update red dot when the matching broadcast arrives. It touches reddot, so it must
     * only be registered once the view exists, as in onCreateView.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断有接收到的广播是否为 之前注册的
            if (intent.getAction().equals("Whether need to display the little red dot")){
                reddot.setVisibility(View.VISIBLE);
            }
        }
    }
}
