/*
 * Shows the "追番" screen for one tag. It requests the tag's series and theatre entries from the API
 * and lists the series in a pull-to-refresh list. A sort button reverses the list order, and a
 * theatre button opens the first theatre entry. onCreate and onRefresh send the same tagid request
 * through one PageDataHandler, and onHandlerComplete stores the rows and theatres that the adapter
 * reads. sortTaps is shared between onClick and onHandlerComplete, so refreshed data keeps the
 * order the sort icon shows.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldarex.android.common.http.Method;
import com.meldarex.android.common.http.RequestInfo;
import com.meldarex.android.common.http.ResponseHandler;
import com.meldarex.android.common.http.ResponseListener;
import com.meldarex.android.common.http.exception.RequestError;
import com.meldarex.android.common.http.internal.PageData;
import com.meldarex.android.common.http.internal.PageDataHandler;
import com.meldarex.android.common.view.ViewFinder;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.datamanager.ZhuiFanManager;
import com.lorbenix.animation.model.Theatre;
import com.lorbenix.animation.model.Tothem;
import com.lorbenix.animation.model.TothemItems;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pulltorefresh.library.PullToRefreshBase;
import pulltorefresh.library.PullToRefreshListView;

public class TothemActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ResponseListener<PageData<Tothem>>, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnPullEventListener<ListView> {
    /**
     * Created by initPopupWindow in onCreate; showPopWindow builds its own only when this is still
     * null.
     */
    private PopupWindow mPopupWindow;
    private View mPopView;
    private LinearLayout offlineDownload, recentlyWatched, mNav;
    private ImageView mSortIcon, mTheatreIcon;
    /**
     * animation1 turns the sort icon 0→180° and animation2 turns it 180→360°; fillAfter keeps the
     * icon turned between taps.
     */
    private RotateAnimation animation1, animation2;
    private View rightView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private DisplayImageOptions options;
    private TothemAdapter mTothemAdapter;
    private Bitmap bitmap;
    private Matrix matrix;
    /**
     * Starts at 1. An odd value means the list is in server order and the next tap plays
     * animation1; an even value means the list is reversed.
     */
    private int sortTaps = 1;
    /**
     * One handler is shared by the first request and every refresh, and parses responses into
     * PageData<Tothem>.
     */
    private PageDataHandler<Tothem> tothemPageDataHandler;
    /**
     * Rows from the last response; null until the first one arrives, so the adapter shows 0 items.
     */
    private List<TothemItems> tothemItems;
    private List<Theatre> theatres;
    /**
     * This screen's tag, from the "ji" extra; onRefresh asks for it again.
     */
    private String mJi;

    /**
     * NEW_TASK lets a non-Activity context start this screen; "ji" becomes mJi and is sent as
     * tagid.
     */
    public static void showTothem(Context context, String ji) {
        Intent intent = new Intent(context, TothemActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ji", ji);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTitle("追番");
        setContentView(R.layout.tothem);
        //意图接收
        mJi = getIntent().getStringExtra("ji");
        //顶部栏右侧按钮
        getTopBar().setActionImageResource(R.drawable.watch_selector);
        getTopBar().showAction(true);
        rightView = getTopBar().getRightView();
        matrix = new Matrix();
        //弹出视图
        mPopView = LayoutInflater.from(this).inflate(R.layout.zhuifan_more, null);

        // These two rows belong to the popup layout, so they are looked up in mPopView, not in the
        // activity's layout.
        recentlyWatched = (LinearLayout) mPopView.findViewById(R.id.recently_watched);
        offlineDownload = (LinearLayout) mPopView.findViewById(R.id.offline_download);
        mNav  = (LinearLayout)findViewById(R.id.nav);
        initPopupWindow(mPopView);
//        找到对应的控件
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.tothem_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        // Transparent cache hint, no dividers and a custom selector give the list its look.
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setDividerHeight(0);
        mListView.setSelector(R.drawable.list_item_selector);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnPullEventListener(this);
        // Pulling works only from the top, to reload; there is no pull-up loading.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //导航栏跟随列表下拉滚动
        mPullToRefreshListView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            // Keeps the previous scroll offset across callbacks of this listener.
            int lastScrollY = 0;
            @Override
            public void onScrollChanged() {
                int scrollY = mPullToRefreshListView.getScrollY();
                // The nav bar follows the list only for changes under 100 px between callbacks,
                // but lastScrollY updates either way. Example: 40→90 moves the bar to 90, while
                // 0→250 leaves it where it was.
                if(Math.abs(scrollY-lastScrollY)<100){
                    mNav.scrollTo(0,scrollY);
                }
                lastScrollY = scrollY;
            }});
        mSortIcon = (ImageView) findViewById(R.id.sort_icon);
        mTheatreIcon = (ImageView) findViewById(R.id.threatre_icon);
        //设置适配器
        mTothemAdapter = new TothemAdapter();
        mListView.setAdapter(mTothemAdapter);
        mSortIcon.setOnClickListener(this);
        mTheatreIcon.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        recentlyWatched.setOnClickListener(this);
        offlineDownload.setOnClickListener(this);
        initOptions();
        initAnimation();

        tothemPageDataHandler = new PageDataHandler<Tothem>((Type) Tothem.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tagid", mJi);
        // The first load asks for tips with showTips(true); onRefresh builds the same request
        // without it.
        RequestInfo info = new RequestInfo.Builder().url("http://api.anime-app.example/app/anime/tag")
                .method(Method.GET)
                .params(map)
                .showTips(true)
                .build();
        // The result comes back through onHandlerComplete on this activity.
        App.request.request(info, tothemPageDataHandler, this);

        //单击右按钮跳转到最近观看
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentWatchesActivity.showRecentWatchesActivity(TothemActivity.this);
            }
        });

    }

    //排序图标旋转效果
    private void initAnimation() {
        // Both rotations pivot on the icon's centre and run once for 500 ms.
        animation1 = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(500);
        animation1.setRepeatCount(0);
        animation1.setFillAfter(true);
        animation2 = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(500);
        animation2.setRepeatCount(0);
        animation2.setFillAfter(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //列表适配器监听数据更新
        mTothemAdapter.notifyDataSetChanged();
        //统计页面开始
        TCAgent.onPageStart(this, "追番二级页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计页面结束
        TCAgent.onPageEnd(this, "追番二级页面");
    }

    /**
     * Row views for tothem_list_item: cover image, title, and last watched record.
     */
    private class HoldView extends ViewFinder {
        public ImageView tothem_list_item_iv;
        public TextView tothem_list_item_title, tothem_scan_record;

        public HoldView(Context context, int layout_id) {
            super(context, layout_id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recently_watched:
                //如果弹出的视图显示则关闭
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                //跳转到最近观看活动
                RecentWatchesActivity.showRecentWatchesActivity(TothemActivity.this);
                break;
            case R.id.offline_download:
                //如果弹出的视图显示则关闭
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                //离线下载
                DownLoadActivity.start(TothemActivity.this);
                break;
            case R.id.sort_icon:
                TCAgent.onEvent(TothemActivity.this, "排序");
                // Taps alternate animations by parity: tap 1 plays animation1, tap 2 animation2,
                // tap 3 animation1 again.
                if (sortTaps % 2 == 1) {
                    //旋转效果1
                    mSortIcon.startAnimation(animation1);
                } else {
                    //旋转效果2
                    mSortIcon.startAnimation(animation2);
                }
                sortTaps++;
                //翻转列表
                if (tothemItems != null&&tothemItems.size()>1) {
                    Collections.reverse(tothemItems);
                }
                mTothemAdapter.notifyDataSetChanged();
                break;
            case R.id.threatre_icon:
                TCAgent.onEvent(TothemActivity.this, "剧场版");
                // Only the first theatre entry is opened, using its tagid and tagname.
                if (theatres != null && !theatres.isEmpty()) {
                    //显示剧场版详情
                    VideoDetailsActivity.showVideoDetails(TothemActivity.this, theatres.get(0).getTagid(),theatres.get(0).getTagname());
                }
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }
    //弹出视图显示方式
    protected void showPopWindow() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shown as a drop-down anchored to the top bar's right view.
        mPopupWindow.showAsDropDown(rightView, 0, 0);
        mPopupWindow.update();
    }

    //初始化弹出视图
    private void initPopupWindow(View mPopView){
        mPopupWindow = new PopupWindow(mPopView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initOptions() {

        // Every image state (loading, empty URI, failure) shows tothem_default_pic. Images are
        // cached in memory and on disk, decoded as RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tothem_default_pic)
                .showImageForEmptyUri(R.drawable.tothem_default_pic)
                .showImageOnFail(R.drawable.tothem_default_pic)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    class TothemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tothemItems != null ? tothemItems.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            HoldView holder;
            if (view == null) {
                holder = new HoldView(TothemActivity.this, R.layout.tothem_list_item);
            } else {
                // Recycled rows get their holder back from the view's tag.
                holder = (HoldView) view.getTag();
            }
            //总图片的url
            App.imageLoader.displayImage(tothemItems.get(position).getPicurl(), holder.tothem_list_item_iv, options);
            // Title formatted as name（reserved）, with full-width parentheses.
            holder.tothem_list_item_title.setText(tothemItems.get(position).getTagname()+"（"+tothemItems.get(position).getReserved()+"）");
            String record = ZhuiFanManager.findLastVideo(tothemItems.get(position).getTagid());
            // An empty or null record shows "未观看" instead.
            if (!"".equals(record) && record != null) {
                holder.tothem_scan_record.setText(record);
            } else {
                holder.tothem_scan_record.setText("未观看");
            }
            //单击条目视图，跳转到视频详细页
            holder.tothem_list_item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("Location", tothemItems.get(position).getTagname());
                    TCAgent.onEvent(TothemActivity.this, "动画篇章详情", null, map); //追番每一个视频的详情界面
                    VideoDetailsActivity.showVideoDetails(TothemActivity.this, tothemItems.get(position).getTagid(),tothemItems.get(position).getTagname());
                }
            });
            return holder.parent;
        }
    }
    @Override
    public void onHandlerComplete(ResponseHandler handler, PageData<Tothem> tothemPageData) {
        // The pull indicator is stopped before the payload is checked, so it stops even when the
        // response has no data.
        mPullToRefreshListView.onRefreshComplete();
        // A null payload leaves the previous list and theatres in place.
        if (tothemPageData != null&&tothemPageData.getT()!=null) {
            tothemItems = tothemPageData.getT().getRows();
            // While the sort icon shows the list reversed (sortTaps even), a refreshed list is reversed too.
            if (sortTaps % 2 == 0 && tothemItems != null) Collections.reverse(tothemItems);
            theatres = tothemPageData.getT().getTheatres();
            mTothemAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onError(RequestError error) {

    }
    @Override
    public void onCacheResponse(String cacheJson) {

    }
    @Override
    public void onResponse(String result) {
    }
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> listViewPullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
    }
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("tagid", mJi);
        // Same URL and tagid as the first load, sent with the shared handler and this listener.
        RequestInfo info = new RequestInfo.Builder().method(Method.GET)
                .url("http://api.anime-app.example/app/anime/tag")
                .params(map)
                .build();
        App.request.request(info, tothemPageDataHandler, this);
    }
}
