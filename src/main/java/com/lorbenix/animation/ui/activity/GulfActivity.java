/*
 * Shows a paged, pull-to-refresh list of items fetched from a remote list endpoint, greying out
 * items the user has already opened. onCreate sets up the list and posts the first request for
 * page 1. Pull-down asks for page 1 again and pull-up asks for mCurrentPage + 1. Every response
 * goes through gulfPageDataHandler, which sets each row's read flag from TopicService, and then
 * through onHandlerComplete, which passes the rows to the adapter and sets the pull mode and
 * footer. The activity and the adapter share mGulfItems. Tapping a row stores it as read, opens it
 * through JumpDispatcher and redraws the list a second later.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarex.android.common.http.Method;
import com.meldarex.android.common.http.RequestInfo;
import com.meldarex.android.common.http.ResponseHandler;
import com.meldarex.android.common.http.ResponseListener;
import com.meldarex.android.common.http.exception.RequestError;
import com.meldarex.android.common.http.internal.PageData;
import com.meldarex.android.common.http.internal.PageDataHandler;
import com.meldarex.android.common.utils.ViewUtils;
import com.meldarex.android.common.view.ViewFinder;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.db.Topic.TopicList;
import com.lorbenix.animation.db.Topic.TopicService;
import com.lorbenix.animation.model.Gulf;
import com.lorbenix.animation.model.GulfItems;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pulltorefresh.library.PullToRefreshBase;
import pulltorefresh.library.PullToRefreshListView;

/*
 * 海湾
 */
public class GulfActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, ResponseListener<PageData<Gulf>>, PullToRefreshBase.OnPullEventListener<ListView> {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as the application
     * context, start this screen.
     */
    public static void showGulf(Context context) {
        Intent intent = new Intent(context, GulfActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    private PullToRefreshListView mPullToRefreshListView;
    private ListView gulfListView;
    private GulfAdapter mGulfAdapter;
    private PageDataHandler<Gulf> gulfPageDataHandler;
    /**
     * Shared with GulfAdapter: a page-1 result replaces the list, and each later page is appended
     * to it.
     */
    private List<GulfItems> mGulfItems;
    /**
     * Last page number the server reported; pull-up requests the page after this one.
     */
    private int mCurrentPage;
    /**
     * Inflated once and reused, so removeFooterView can find the same instance that addFooterView
     * added.
     */
    private View mFootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTitle(R.string.gulf_list_title);
        setContentView(R.layout.gulf);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.gulf_listview);
        gulfListView = mPullToRefreshListView.getRefreshableView();
        gulfListView.setDividerHeight(20);
        gulfListView.setSelector(R.drawable.list_item_selector);
        gulfListView.setBackgroundColor(Color.parseColor("#fef7e8"));
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnPullEventListener(this);
        // BOTH turns on pull-down and pull-up; onHandlerComplete narrows it to PULL_FROM_START
        // once the last page arrives.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mFootView = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
        ((TextView) mFootView.findViewById(R.id.textView)).setTextColor(Color.GRAY);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#E7E9D1"));
        gulfListView.setDivider(colorDrawable);
        // setDivider sets the divider height to the drawable's intrinsic height, so the 1 px
        // height has to be set after it.
        gulfListView.setDividerHeight(1);
        mGulfAdapter = new GulfAdapter();
        // Must run before any getView call, because getView reads options and options2.
        initOptions();
        gulfListView.setAdapter(mGulfAdapter);
        gulfListView.setSelector(getResources().getDrawable(R.drawable.gulf_list_selector_holo_light));
        gulfListView.setOnItemClickListener(this);
        // Lets the parser run first, then marks each row read if TopicService has the key "jt_ji"
        // under "0", the same pair that onItemClick saves.
        gulfPageDataHandler = new PageDataHandler<Gulf>((Type) Gulf.class) {
            @Override
            public PageData handle(String data) throws Exception {
                PageData<Gulf> pageData = super.handle(data);
                if (pageData != null) {
                    Gulf gulf = pageData.getT();
                    if (gulf != null) {
                        List<GulfItems> items = gulf.getRows();
                        if (items != null) {
                            for (GulfItems gulfItems : items) {
                                boolean isExist = TopicService.getInstance().isExist("0", gulfItems.getJt() + "_" + gulfItems.getJi());
                                gulfItems.set_read(isExist);
                            }
                        }
                    }
                }

                return pageData;
            }
        };
        // The first load is posted through the list view with a 100 ms delay and asks for page 1
        // with 10 rows.
        gulfListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pnum", "1");
                params.put("count", "10");
                RequestInfo info = new RequestInfo.Builder()
                        .method(Method.GET)
                        .url("http://api.gulf-service.example/animeapp/anime/special/list")
                        .requestMode(4)
                        .params(params)
                        .build();
                App.request.request(info, gulfPageDataHandler, GulfActivity.this);
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause and uses the same page name, so each visible stretch is
        // reported as one page view.
        TCAgent.onPageStart(this, "海湾二级页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "海湾二级页面");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Click positions are one higher than data indexes; position 1 maps to mGulfItems[0].
        GulfItems gulfItems = mGulfItems.get(position - 1);
        gulfItems.set_read(true);
        TopicList topicList = new TopicList(gulfItems.getJt() + "_" + gulfItems.getJi(), "0");
        // Saving the same key the handler looks up makes this row load as read on the next fetch.
        TopicService.getInstance().saveToDB(topicList);
        JumpDispatcher.startActivity(this, gulfItems.getJt(), gulfItems.getJi());

        // The one-second delay lets the adapter redraw the row in its read colours after the jump
        // has started.
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGulfAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    /**
     * getView depends on ViewFinder exposing the inflated root as parent and on convertView's tag
     * being this holder.
     */
    private class HoldView extends ViewFinder {
        public TextView gulf_item_title, gulf_item_topic_text, desc, review;
        public ImageView gulf_item_pic;

        public HoldView(Context context, int layout_id) {
            super(context, layout_id);
        }
    }

    /**
     * options2 is used for rows whose display type is "2"; options is used for all other rows.
     */
    private DisplayImageOptions options, options2;
    /**
     * Indexed by tipscolor - 1, so tip colours 1 to 4 map to red, green, blue and yellow; any
     * other value is out of the array's range.
     */
    private int[] topicBgIds = {R.drawable.gulf_topic_red_bg, R.drawable.gulf_topic_green_bg, R.drawable.gulf_topic_blue_bg, R.drawable.gulf_topic_yellow_bg};

    /**
     * The two sets differ only in their placeholder drawable. Both cache in memory and on disk,
     * and RGB_565 stores 2 bytes per pixel where ARGB_8888 stores 4.
     */
    private void initOptions() {
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.topic_item_img_def)
                .showImageForEmptyUri(R.drawable.topic_item_img_def)
                .showImageOnFail(R.drawable.topic_item_img_def)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.topic_item_img_def3)
                .showImageForEmptyUri(R.drawable.topic_item_img_def3)
                .showImageOnFail(R.drawable.topic_item_img_def3)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Raw and cached strings are not used here; parsed results arrive in onHandlerComplete.
     */
    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onCacheResponse(String cachedResponse) {

    }

    @Override
    public void onError(RequestError error) {

    }

    @Override
    public void onHandlerComplete(ResponseHandler handler, PageData<Gulf> gulfPageData) {

        // Ends the refresh animation before the checks, so it stops even when the method returns
        // early.
        mPullToRefreshListView.onRefreshComplete();
        if (gulfPageData != null) {
            // Incomplete data leaves the list, pull mode and footer as they were.
            if (gulfPageData.getT() == null || gulfPageData.getPage() == null || gulfPageData.getT().getRows() == null) {
                return;
            }
            // If curPage is 2, the next pull-up sends pnum 3.
            mCurrentPage = gulfPageData.getPage().getCurPage();
            setDataToAdapter(gulfPageData.getT().getRows(), mCurrentPage);
        }
        if (gulfPageData != null) {
            if (gulfPageData.getPage().isLastPage()) {
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (gulfListView != null) {
                        // Removing any existing footer before adding one keeps mFootView from
                        // being attached twice when the last page loads again.
                        if (gulfListView.getFooterViewsCount() >= 1) {
                            gulfListView.removeFooterView(mFootView);
                        }
                        // Passing false as isSelectable keeps the footer from reacting to clicks.
                        gulfListView.addFooterView(mFootView, null, false);
                    }
                }
            } else {
                if (mPullToRefreshListView != null) {
                    // More pages remain, so pull-up is turned back on and the end-of-list footer
                    // is removed.
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (gulfListView != null) {
                        gulfListView.removeFooterView(mFootView);
                    }
                }
            }
        }

    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> tPullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always asks for page 1, so setDataToAdapter replaces the whole list instead of
        // appending.
        Map<String, String> params = new HashMap<>();
        params.put("pnum", "1");
        params.put("count", "10");
        RequestInfo info = new RequestInfo.Builder()
                .method(Method.GET)
                .url("http://api.gulf-service.example/animeapp/anime/special/list")
                .requestMode(4)
                .params(params)
                .build();
        App.request.request(info, gulfPageDataHandler, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Map<String, String> params = new HashMap<>();
        // The int addition happens before the string concatenation: mCurrentPage 2 gives "3", not
        // "21".
        params.put("pnum", mCurrentPage + 1 + "");
        params.put("count", "10");
        RequestInfo info = new RequestInfo.Builder()
                .method(Method.GET)
                .url("http://api.gulf-service.example/animeapp/anime/special/list")
                .params(params)
                .requestMode(4)
                .build();
        App.request.request(info, gulfPageDataHandler, this);
    }

    private void setDataToAdapter(List<GulfItems> gulfItemsList, int currentPage) {
        if (mGulfAdapter != null) {
            // Page 1 replaces the list, pages above 1 are appended, and a page number of 0 or less
            // is ignored.
            if (currentPage == 1) {
                mGulfAdapter.setGulfItems(gulfItemsList, false);
            } else if (currentPage > 1) {
                mGulfAdapter.setGulfItems(gulfItemsList, true);
            }
        }
    }

    class GulfAdapter extends BaseAdapter {
        public void setGulfItems(List<GulfItems> items, boolean isContinueLoading) {
            if (isContinueLoading) {
                // Appending requires mGulfItems to be non-null and mutable, which holds once a
                // page-1 result has been stored.
                mGulfItems.addAll(items);
            } else {
                mGulfItems = items;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // A null or empty list shows no rows.
            return (mGulfItems == null || mGulfItems.size() <= 0) ? 0 : mGulfItems.size();
        }

        @Override
        public GulfItems getItem(int position) {
            return mGulfItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HoldView holder;
            if (convertView == null) {
                // getViewTypeCount is 2, so a recycled convertView always comes from a row of the
                // same type and its layout and holder fit.
                if (getItemViewType(position) == 1) {
                    holder = new HoldView(GulfActivity.this, R.layout.gulf_list_item1);
                } else {
                    holder = new HoldView(GulfActivity.this, R.layout.gulf_list_item2);
                }
            } else {
                holder = (HoldView) convertView.getTag();
            }
            GulfItems item = mGulfItems.get(position);
            holder.gulf_item_title.setText(item.getTitle());
            holder.gulf_item_topic_text.setText(item.getTip());
            holder.desc.setText(item.getDesc());
            // Read rows use muted grey colours for both title and description; unread rows get
            // darker text.
            if (item.is_read()) {
                holder.gulf_item_title.setTextColor(Color.parseColor("#bab3a8"));
                holder.desc.setTextColor(Color.parseColor("#bab3a8"));
            } else {
                holder.gulf_item_title.setTextColor(Color.parseColor("#180A06"));
                holder.desc.setTextColor(Color.parseColor("#9F988F"));
            }
            // A negative reply count hides the review text; 0 and above are shown as a number.
            if (item.getReplynum() < 0) {
                ViewUtils.setGone(holder.review, true);
            } else {
                ViewUtils.setGone(holder.review, false);
                holder.review.setText(item.getReplynum() + "");
            }

            // This throws if tipscolor is outside 1 to 4.
            holder.gulf_item_topic_text.setBackgroundResource(topicBgIds[mGulfItems.get(position).getTipscolor() - 1]);
            //imageloader
            DisplayImageOptions options;
            if (getItemViewType(position) == 1) {
                options = options2;
            } else {
                options = GulfActivity.this.options;
            }
            holder.gulf_item_pic.setTag(item.getPicurl());
            App.imageLoader.displayImage(item.getPicurl(), holder.gulf_item_pic, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                // Resizes the picture view so the bitmap keeps its aspect ratio at the width the
                // row gives it.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Measuring the row at the list's exact width, with no height limit, gives the
                    // picture a measured width even before layout has run.
                    holder.parent.measure(View.MeasureSpec.makeMeasureSpec(gulfListView.getMeasuredWidth(),View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int width = holder.gulf_item_pic.getMeasuredWidth();
                    // For example, a 720 px wide view and a 600×300 bitmap give a height of 360.
                    int height = (int) calculate(loadedImage, width);
                    if (height != holder.gulf_item_pic.getMeasuredHeight()) {
                        ViewGroup.LayoutParams lp = holder.gulf_item_pic.getLayoutParams();
                        lp.height = height;
                        holder.gulf_item_pic.setLayoutParams(lp);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            return holder.parent;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 (display type "2") uses gulf_list_item1; all other rows use gulf_list_item2.
            // Because the literal comes first in equals, a null display type gives 0.
            GulfItems gulfItems = getItem(position);
            String displaytype = gulfItems.getDisplaytype();
            int type = 0;
            if ("2".equals(displaytype)) {
                type = 1;
            } else {
                type=0;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * The arithmetic is in float; a bitmap width of 0 gives an infinite or NaN height.
     */
    private float calculate(Bitmap bitmap, int width) {
        float bitmap_width = bitmap.getWidth();
        float bitmap_height = bitmap.getHeight();
        float height = width * bitmap_height / bitmap_width;
        return height;
    }
}
