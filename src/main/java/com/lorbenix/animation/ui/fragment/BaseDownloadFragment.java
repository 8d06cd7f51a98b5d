/*
 * Base for the download list screens. It builds a plain ListView in code and attaches an Adapter
 * that binds title, thumbnail, progress and a delete button for each VideoEntity in mData.
 * Subclasses fill mData and call notifyDataSetChanged, adjust each row through onItemViewCreate,
 * and decide what deleting means in onDelete. Each row's progress bar is tagged with the video URL
 * so a subclass can later find it with findViewWithTag.
 */
package com.lorbenix.animation.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.meldarex.android.common.collection.CollectionUtils;
import com.meldarex.android.common.view.ViewFinder;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.model.VideoEntity;

import java.util.Comparator;
import java.util.List;

public abstract  class BaseDownloadFragment extends Fragment implements View.OnClickListener {
    protected ListView mListView;

    /**
     * Filled by subclasses; the adapter reads it directly on every count and bind.
     */
    protected List<VideoEntity> mData;

    /**
     * Created in onViewCreated, so subclasses must call super first before touching it there.
     */
    protected Adapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs a non-null container, because the list is built from the container's context.
        mListView = new ListView(container.getContext());
        mListView.setSelector(R.drawable.apptheme_list_selector_holo_light);
        return mListView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setAdapter(mAdapter = new Adapter());
    }

    /**
     * Runs at the end of every bind, after the shared fields are set, so a subclass can override
     * their visibility or content.
     */
    protected abstract void onItemViewCreate(int position,ViewHolder holder);



    @Override
    public void onClick(View v) {
        // Only the delete button is handled here; subclasses override, call super, then handle
        // their own ids.
        switch (v.getId()) {
            case R.id.delete:
                VideoEntity entity = (VideoEntity) v.getTag();
                onDelete(entity);
                break;

        }
    }
    protected abstract void onDelete(VideoEntity entity);



    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return CollectionUtils.sizeOf(mData);
        }

        @Override
        public VideoEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            if (convertView == null){
                // A new row inflates download_item; a recycled row gets its holder back through
                // ViewFinder.fromViewTag.
                viewHolder = new ViewHolder(parent.getContext(), R.layout.download_item);
            }else{
                viewHolder = (ViewHolder) ViewFinder.fromViewTag(convertView);
            }

            viewHolder.title.setText(getItem(position).getTitle());
            App.imageLoader.displayImage(getItem(position).getPicurl(), viewHolder.icon);
            // Tagging with the URL lets DownloadingFragment find this bar with findViewWithTag.
            // The tag is rewritten on every bind, so the lookup reaches the row that currently
            // shows that URL.
            viewHolder.progress.setTag(getItem(position).getUrl());
            // The progress value is truncated to int for ProgressBar.
            viewHolder.progress.setProgress((int)getItem(position).getProgress());

            // The delete button carries its entity so onClick can pass it to onDelete.
            viewHolder.delete.setTag(getItem(position));
            viewHolder.delete.setOnClickListener(BaseDownloadFragment.this);

            onItemViewCreate(position,viewHolder);
            // The row view is the holder's parent view, not the list's parent.
            return viewHolder.parent;
        }
    }


    class VideoEntityComparator implements Comparator<VideoEntity> {

        @Override
        public int compare(VideoEntity lhs, VideoEntity rhs) {
            return 0;
        }
    }


    class ViewHolder extends ViewFinder{
        ImageView icon;
        TextView title;
        TextView action_text;
        ImageView action;
        ProgressBar progress;
        Button delete;
        SwipeLayout swipelayout;

        public ViewHolder(Context context, int layout_id) {
            super(context, layout_id);
        }
    }
}
