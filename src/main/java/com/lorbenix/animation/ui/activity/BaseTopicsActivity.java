/*
 * Base for a topic screen: a pull-to-refresh list whose header shows the topic title, description
 * and picture, with rows from a subclass adapter. onCreate builds the list and calls loadData,
 * which requests the topic named by the "ji" extra; onRefresh requests it again. Results come back
 * through onHandlerComplete. It stops the refresh indicator, stores the topic in mData, refreshes
 * the adapter, and fills and sizes the header. The other ResponseListener callbacks do nothing.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.AbsListView;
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
import com.meldarex.android.common.view.ViewFinder;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.model.TopicsList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import pulltorefresh.library.PullToRefreshBase;
import pulltorefresh.library.PullToRefreshListView;

/**
 * 类描述：基础类
 */
public abstract class BaseTopicsActivity extends BaseActivity implements ResponseListener<PageData<TopicsList>> , AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    PullToRefreshListView mPullToRefreshListView;
    ListView mListView;
    BaseAdapter mAdapter;
    HeadHolder mHeadHolder;
    /**
     * The latest topic from a response; it is null until one arrives and is kept as is when a
     * response carries no topic.
     */
    TopicsList mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hot_topics);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mListView = mPullToRefreshListView.getRefreshableView();

        mPullToRefreshListView.setOnRefreshListener(this);

        mHeadHolder = new HeadHolder(this, R.layout.video_topics_head);
        // The header goes in before setAdapter, so the ListView wraps the adapter with it.
        mListView.addHeaderView(mHeadHolder.parent);

        // getAdapter is called once; the result is kept in mAdapter so onHandlerComplete can
        // notify it.
        mListView.setAdapter(mAdapter = getAdapter());
        mListView.setOnItemClickListener(this);

        loadData();

    }

    protected abstract BaseAdapter getAdapter();

    /**
     * Always asks for page 0 with 20 items, so a pull reloads the first page instead of adding
     * more. specialid is getJi(), which is null when the extra is missing.
     */
    private void loadData() {
        PageDataHandler<TopicsList> handler = new PageDataHandler(TopicsList.class);
        Map<String,String> params = new HashMap<String , String>();
        params.put("pnum", "0");
        params.put("count", "20");
        params.put("specialid",getJi());
        RequestInfo info = new RequestInfo.Builder().method(Method.GET)
                .url("http://api.sample-host.example/app/anime/special/details")
                .params(params).build();
        App.request.request(info,handler,this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Wraps the video_topics_head layout. Its parent view is the list header, and
     * onHandlerComplete writes the head info into title, desc and bg.
     */
    class HeadHolder extends ViewFinder {

        TextView title,desc;
        ImageView bg;

        public HeadHolder(Context context, int layout_id) {
            super(context, layout_id);
        }
    }

    @Override
    public void onHandlerComplete(ResponseHandler handler, PageData<TopicsList> topicsListPageData) {

        // Called before the null checks so the pull indicator stops even when the response carries
        // no data.
        mPullToRefreshListView.onRefreshComplete();
        if (topicsListPageData!=null){
            mData = topicsListPageData.getT();
            if (mData!=null){
                mAdapter.notifyDataSetChanged();

                if (mData.getHeadinfo() != null) {
                    mHeadHolder.title.setText(mData.getHeadinfo().getTitle());
                    mHeadHolder.desc.setText(mData.getHeadinfo().getDesc());

                    // The header height is 280/640 of the list width with integer division. For
                    // example, a width of 1080 gives 472. If the list is not measured yet, the
                    // width is 0 and the header collapses. The params keep the header's view type,
                    // or the list recycles the header as a row.
                    int w = mListView.getMeasuredWidth();
                    int h = w * 280 / 640;
                    mHeadHolder.parent.setLayoutParams(new AbsListView.LayoutParams(w, h, AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
                    App.imageLoader.displayImage(mData.getHeadinfo().getPic(),mHeadHolder.bg,options);
                }
            }
        }

    }

    /**
     * Row image options: one placeholder for loading, an empty URI and failure, plus memory and
     * disk caching, power-of-two subsampling and RGB_565, which uses two bytes per pixel instead
     * of four.
     */
    DisplayImageOptions itemoptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.liebiao_image)
            .showImageForEmptyUri(R.drawable.liebiao_image)
            .showImageOnFail(R.drawable.liebiao_image)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Header picture options: the video_topic_head drawable stands in while loading, for an empty
     * URI and on failure.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.video_topic_head)
            .showImageOnLoading(R.drawable.video_topic_head)
            .showImageOnFail(R.drawable.video_topic_head)
            .build();

    @Override
    public void onError(RequestError error) {

    }

    @Override
    public void onCacheResponse(String data) {

    }

    @Override
    public void onResponse(String data) {

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull repeats the same first-page request; the list stays as is until onHandlerComplete
        // replaces mData.
        loadData();
    }


}
