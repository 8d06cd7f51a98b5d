/*
 * Shows a list of topic entries as rows of two tiles each, taking the entries from mData's rows.
 * The activity supplies VideoTopicsAdapter through getAdapter. getCount halves the entry count,
 * rounding up. getView fills the left tile from entry position*2 and the right tile from
 * position*2+1, or hides the right tile when there is no such entry. Tapping a tile reads the
 * entry stored in its tag, copies it into a VideoEntity and opens VideoDetailsActivity.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarex.android.common.collection.CollectionUtils;
import com.meldarex.android.common.utils.ViewUtils;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.model.TopicsListEntity;
import com.lorbenix.animation.model.VideoEntity;

public class VideoTopicsActivity extends BaseTopicsActivity {

    /**
     * Passes ji as an extra. FLAG_ACTIVITY_NEW_TASK lets callers start this from a Context that is
     * not an Activity.
     */
    public static void showVideoTopics(Context context, String ji) {
        Intent intent = new Intent(context, VideoTopicsActivity.class);
        intent.putExtra("ji", ji);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBar().setTitle("视频专题");

    }

    @Override
    protected BaseAdapter getAdapter() {
        return new VideoTopicsAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Each list row holds two entries, so list position p covers entries 2p and 2p+1.
     */
    class VideoTopicsAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // The integer division happens before Math.floor, so floor changes nothing: 5 entries
            // give (5+1)/2 = 3 rows, 4 entries give 2, and an empty list gives 0.
            return mData == null ? 0 : (int) Math.floor((CollectionUtils.sizeOf(mData.getRows()) + 1) / 2);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void onClick(View v) {
            // The tag was set in getView on every bind, so a recycled tile always carries the
            // entry it currently shows.
            TopicsListEntity topicsListEntity = (TopicsListEntity) v.getTag();
            VideoEntity videoEntity = new VideoEntity();
            // Only the m3u8, link (as url) and title fields are copied; the other VideoEntity
            // fields keep their defaults.
            videoEntity.setM3u8(topicsListEntity.getM3u8());
            videoEntity.setUrl(topicsListEntity.getLink());
            videoEntity.setTitle(topicsListEntity.getTitle());
            VideoDetailsActivity.showVideoDetails(VideoTopicsActivity.this, videoEntity, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The holder is built once per inflated cell and stored in its tag, so later binds
            // skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_topics_cell, null);
                viewHolder = new ViewHolder();
                viewHolder.item1 = convertView.findViewById(R.id.item1);
                viewHolder.item1_img = (ImageView) viewHolder.item1.findViewById(R.id.img);
                viewHolder.item1_title = (TextView) viewHolder.item1.findViewById(R.id.title);
                viewHolder.item2 = convertView.findViewById(R.id.item2);
                viewHolder.item2_img = (ImageView) viewHolder.item2.findViewById(R.id.img);
                viewHolder.item2_title = (TextView) viewHolder.item2.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //一个条目对应两个item
            {
                // The left tile always exists, because getCount rounds up and never makes a row
                // that starts past the last entry.
                TopicsListEntity topicsListEntity = mData.getRows().get(position * 2);
                App.imageLoader.displayImage(topicsListEntity.getPic(), viewHolder.item1_img);
                viewHolder.item1_title.setText(topicsListEntity.getTitle());
                viewHolder.item1.setOnClickListener(this);
                viewHolder.item1.setTag(topicsListEntity);
            }
            //没有第二个元素的时候隐藏item2
            if (position * 2 < mData.getRows().size() - 1) {
                // It must be made visible again here, because a recycled cell may have come from a
                // last row where item2 was hidden.
                ViewUtils.setGone(viewHolder.item2, false);
                TopicsListEntity topicsListEntity = mData.getRows().get(position * 2 + 1);
                App.imageLoader.displayImage(topicsListEntity.getPic(), viewHolder.item2_img);
                viewHolder.item2_title.setText(topicsListEntity.getTitle());
                viewHolder.item2.setOnClickListener(this);
                viewHolder.item2.setTag(topicsListEntity);
            } else {
                ViewUtils.setGone(viewHolder.item2, true);
            }

            return convertView;
        }

        class ViewHolder {
            View item1;
            ImageView item1_img;
            TextView item1_title;

            View item2;
            ImageView item2_img;
            TextView item2_title;
        }
    }
}
