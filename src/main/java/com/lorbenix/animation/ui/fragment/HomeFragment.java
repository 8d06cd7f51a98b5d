/*
 * Shows a three-page home carousel in a JazzyViewPager that stays in step with a RudderView dial
 * and a ParallaxView background. Pager scrolling drives the parallax progress and the dial angle,
 * and a settled dial angle from onChange turns the pager. The scroll flag, set in onTouch, records
 * which of the two the user is dragging, so the pager only moves the dial when the pager is the
 * one being dragged. Until the index request returns at least three rows, the pager shows three
 * placeholder pages and resource titles. After that, each page shows its row, and tapping a page
 * frame opens that row through JumpDispatcher.
 */
package com.lorbenix.animation.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarex.android.common.collection.CollectionUtils;
import com.meldarex.android.common.http.Method;
import com.meldarex.android.common.http.RequestInfo;
import com.meldarex.android.common.http.ResponseHandler;
import com.meldarex.android.common.http.ResponseListener;
import com.meldarex.android.common.http.exception.RequestError;
import com.meldarex.android.common.http.internal.PageData;
import com.meldarex.android.common.http.internal.PageDataHandler;
import com.meldarex.android.common.topbar.TopBarFragmentActivity;
import com.meldarex.android.common.utils.ViewUtils;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.datamanager.ChapterManager;
import com.lorbenix.animation.model.Home;
import com.lorbenix.animation.model.HomeEntity;
import com.lorbenix.animation.ui.widget.FixedSpeedScroller;
import com.lorbenix.animation.ui.widget.JazzyViewPager;
import com.lorbenix.animation.ui.widget.OutlineContainer;
import com.lorbenix.animation.ui.widget.ParallaxView;
import com.lorbenix.animation.ui.widget.RudderView;
import com.lorbenix.animation.ui.widget.WikiNumberLayout;
import com.lorbenix.animation.util.ItemImgDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener, RudderView.OnScrollChangedListener, ResponseListener<PageData<Home>>, View.OnClickListener {

    private JazzyViewPager mJazzy;
    /**
     * True when the latest primary-pointer move was on the pager, so pager scrolling may set the
     * dial angle. False while the dial is dragged, so onPageScrolled does not overwrite it.
     */
    private boolean scroll = true;
    private ParallaxView mParallaxView;
    private String[] mTitles;
    private RudderView mRudderView;
    /**
     * Stays null until a response with at least three rows arrives. Both the adapter and onClick
     * treat null as placeholder mode.
     */
    private Home mData;
    private HomeAdapter mAdapter;
    /**
     * Starts at 1 to match setCurrentItem(1) in onViewCreated, so the first onPageSelected ends
     * the "main2" analytics page.
     */
    private int lastPosition = 1;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indexed by page position whenever no row exists for that position. The adapter shows
        // three placeholder pages in that mode, so this array needs at least three entries.
        mTitles = getResources().getStringArray(R.array.home_page_titles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate( R.layout.fragment_main, container, false);
        mJazzy = (JazzyViewPager) rootView.findViewById(R.id.viewpager);
        mRudderView= (RudderView) rootView.findViewById(R.id.rudder);
        mParallaxView = (ParallaxView) rootView.findViewById(R.id.parallaxview);
        mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.RotateDown);
        // Kept in a field so onHandlerComplete can call notifyDataSetChanged on it.
        mJazzy.setAdapter(mAdapter=new HomeAdapter());
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mJazzy.setOnPageChangeListener(this);
        Field scrollerField = null;
        try {
            // Replace the pager's scroller to control the page switch speed
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // Cubic ease-out, f(t) = (t-1)^3 + 1. For example t = 0.5 gives -0.125 + 1 = 0.875, so
            // most of the page movement happens early in the switch.
            FixedSpeedScroller scroller = new FixedSpeedScroller(mJazzy.getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    input -= 1.0f;
                    return input * input * input + 1.0f;
                }
            });
            scrollerField.set(mJazzy, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mRudderView.setOnScrollChangedListener(this);
        // Starts on the middle page, which matches the dial angle -90 in onPageScrolled and
        // onChange.
        mJazzy.setCurrentItem(1);
        // Both views share onTouch. It only records which view is being dragged and returns false,
        // so each view still handles its own touches.
        mJazzy.setOnTouchListener(this);
        mRudderView.setOnTouchListener(this);

        PageDataHandler<Home> indexPageDataHandler = new PageDataHandler<Home>(Home.class);
        RequestInfo info = new RequestInfo.Builder()
                .method(Method.GET)
                .url("http://api.animeportal.example/portalapp/anime/index")
                .build();
        // PageDataHandler parses the reply into PageData<Home>. The result comes back to this
        // fragment through onHandlerComplete.
        App.request.request(info, indexPageDataHandler, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        // Only move events from the first pointer change the flag, so a second finger does not
        // switch the view that drives the other.
        if (pointerIndex <= 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
            if (view == mJazzy) {
                scroll = true;
            }
            if (view == mRudderView) {
                scroll = false;
            }
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Maps the three pages onto 0..1. Page 0 gives 0, halfway between pages 1 and 2 gives (1 +
        // 0.5) / 2 = 0.75, and page 2 gives 1.
        float progress = ((float) position + positionOffset) / 2;

        mParallaxView.setProgress(progress);

        // Skipped while the dial runs its own animation, so the two do not fight over the angle.
        if (scroll && !mRudderView.isAnimatorRunning()) {
            int ang = (int)(positionOffset * 90f);
            // Page 0 sweeps the angle from 180 to 90 and page 1 sweeps it from 90 to 0. Negated,
            // this gives page 0 = -180, page 1 = -90 and page 2 = 0, the same values onChange maps
            // back to pages.
            if(1 == position){
                ang = 90 - ang;
            }
            else if(0 == position){
                ang = 180 - ang;
            }

            mRudderView.setAngle(-ang);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Uses the row's nav title when a row exists for this position, otherwise the resource
        // title. The cast requires the host activity to be a TopBarFragmentActivity.
        if(null!=mData&&null!=mData.getRows()&&mData.getRows().size()>position){
            HomeEntity entity =  mData.getRows().get(position);
            ((TopBarFragmentActivity)getActivity()).getTopBar().setTitle(entity.getNavtitle());
        }else {
            ((TopBarFragmentActivity)getActivity()).getTopBar().setTitle(mTitles[position]);
        }

        // Every position is below pages.length because getCount never exceeds it.
        TCAgent.onPageEnd(getActivity(), pages[lastPosition]);
        TCAgent.onPageStart(getActivity(), pages[position]);
        lastPosition = position;
    }

    /**
     * Returns the analytics page name for the current page, not the title shown in the top bar.
     * onClick sends it as the event's Position.
     */
    public String getCurrentTitle() {
        return pages[mJazzy.getCurrentItem()];
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScroll(final int angle) {

    }

    @Override
    public void onChange(int scopes) {
        // Any angle other than 0 or -90 selects page 0, so -180 and unexpected values both land
        // there.
        if (scopes == 0) {
            mJazzy.setCurrentItem(2,true);
        } else if (scopes == -90) {
            mJazzy.setCurrentItem(1,true);
        } else {
            mJazzy.setCurrentItem(0,true);
        }
    }

    @Override
    public void onResponse(String responseText) {

    }

    @Override
    public void onCacheResponse(String response) {

    }

    @Override
    public void onHandlerComplete(ResponseHandler handler, PageData<Home> response) {

            if (null != response) {
                Home data = response.getT();
                // Pages are redrawn only when at least three rows arrive; fewer keep the
                // placeholders. Row 1 is the middle page, and its ji goes to ChapterManager.
                if (null != data && null != data.getRows()&& data.getRows().size()>=3) {
                    mData = data;
                    if (null != mData.getRows().get(1)) {
                        ChapterManager.setJI(mData.getRows().get(1).getJi());
                    }
                    // Because getItemPosition returns POSITION_NONE, this rebuilds every page with
                    // the new rows in place of the placeholders.
                    mAdapter.notifyDataSetChanged();
                }
            }

    }

    @Override
    public void onError(RequestError error) {

    }

    private class HomeAdapter extends PagerAdapter{

        DisplayImageOptions options;

        public HomeAdapter() {
            // The same contents drawable covers loading, empty URI and failure. Loading waits 1000
            // ms, and results are cached in memory and on disk.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.contents) // resource or drawable
                    .showImageForEmptyUri(R.drawable.contents) // resource or drawable
                    .showImageOnFail(R.drawable.contents) // resource or drawable
                    .resetViewBeforeLoading(false)
                    .delayBeforeLoading(1000)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new ItemImgDisplayer())
                    .handler(new Handler())
                    .build();
        }

        @Override
        public int getCount() {
            // Shows three placeholder pages until data arrives, then one page per row, at most
            // one per entry of pages.
            return (null!=mData)?Math.min(CollectionUtils.sizeOf(mData.getRows()), pages.length):3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // When a page view is wrapped in an OutlineContainer, the page object is that
            // container's first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == o;
            } else {
                return view == o;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager destroy and re-instantiate every page on each notifyDataSetChanged
            // call, rather than keep the old placeholder views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Inflated with no parent, so the layout parameters come from the addView call below,
            // which uses MATCH_PARENT in both directions.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item,null);
            ImageView img = (ImageView) view.findViewById(R.id.item_logo);
            ImageView frame = (ImageView) view.findViewById(R.id.frame);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView tip = (TextView) view.findViewById(R.id.tips);
            ImageView play = (ImageView) view.findViewById(R.id.play);
            WikiNumberLayout wikiNumberLayout = (WikiNumberLayout)view.findViewById(R.id.wiki_num);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the view with the pager so destroyItem can find it later through
            // findViewFromObject.
            mJazzy.setObjectForPosition(view, position);
            if(null!=mData&&null!= mData.getRows()){
                // Position is below getCount, which is at most the row count, so this index is
                // within the list.
                HomeEntity item = mData.getRows().get(position);
                if(null!=item){
                    App.imageLoader.displayImage(item.getPic(), img, options);
                    // A jt of "8" shows the wiki number instead of the title. Any other jt with a
                    // non-empty title shows the title. Otherwise both keep their layout defaults.
                    if("8".equals(item.getJt())){
                        wikiNumberLayout.setNumber(item.getWikinum());
                        ViewUtils.setGone(wikiNumberLayout,false);
                        ViewUtils.setGone(title,true);
                    }else if(!TextUtils.isEmpty(item.getTitle())){
                        title.setText(item.getTitle());
                        ViewUtils.setGone(title,false);
                        ViewUtils.setGone(wikiNumberLayout,true);
                    }
                    String tips = item.getTip();
                    if(!TextUtils.isEmpty(tips)){
                        ViewUtils.setGone(tip,false);
                        tip.setText(tips);
                    }else {
                        // Without a tip, the frame is set to the same contents drawable used for
                        // placeholders.
                        frame.setImageResource(R.drawable.contents);
                    }
                    // The play icon is visible only for a jt of "6".
                    if(!"6".equals(item.getJt())){
                        ViewUtils.setGone(play,true);
                    }else {
                        ViewUtils.setGone(play,false);
                    }

                    String descText = item.getDesc();
                    if(TextUtils.isEmpty(descText)){
                        ViewUtils.setGone(desc,true);
                    }else{
                        ViewUtils.setGone(desc,false);
                        desc.setText(descText);
                    }
                }
            }

            // The listener is set even on placeholder pages. onClick itself checks that data is
            // loaded before acting.
            frame.setOnClickListener(HomeFragment.this);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object o) {
            // Removes the view registered for this position through setObjectForPosition.
            viewGroup.removeView(mJazzy.findViewFromObject(position));
        }
    }

    private class ChapterRequest {
        private Context mContext;

        public ChapterRequest(Context context){
            mContext = context;
        }
    }


    /**
     * Analytics page names indexed by pager position. The length of this array also caps the page
     * count in getCount.
     */
    private String[] pages = new String[]{"main1","main2","main3"};

    @Override
    public void onClick(View v) {
        // Uses the same at-least-three-rows rule as onHandlerComplete, so placeholder pages ignore
        // taps.
        if (mData != null && CollectionUtils.sizeOf(mData.getRows()) >= 3) {
            HomeEntity entity = mData.getRows().get(mJazzy.getCurrentItem());
            if (entity!=null) {
                Map<String, String> map = new HashMap<>();
                map.put("Position",getCurrentTitle());
                TCAgent.onEvent(getActivity(), "首页中央大图", null , map);
                // The jt value must be numeric text, or parseInt throws. The row's ji is passed on
                // as the jump target.
                JumpDispatcher.startActivity(getActivity(), Integer.parseInt(entity.getJt()), entity.getJi());
            }

        }
    }
}
