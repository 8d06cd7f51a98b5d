/*
 * Shows a topic page as a list of image entries. The entries come from mData and the list hookup
 * from BaseTopicsActivity. The top bar share action combines the page's head info with the "ji" id
 * passed through start. Tapping an entry row opens that entry's link in WebPageActivity.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarex.android.common.collection.CollectionUtils;
import com.meldarex.android.common.view.ViewFinder;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.model.Headinfo;
import com.lorbenix.animation.model.TopicsListEntity;
import com.lorbenix.animation.util.ShareUtils;

public class ImageTopicsActivity extends BaseTopicsActivity{

    private String ji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ji = getIntent().getStringExtra("ji");
        getTopBar().setActionImageResource(R.drawable.share_2x);
        getTopBar().showAction(true);

        ShareUtils.getShareUtils().initShare(this);
        View rightView = getTopBar().getRightView();
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is shared until data has loaded and carries head info. "5" is passed to
                // the share board as given.
                if(mData == null){
                    return;
                }

                Headinfo headinfo = mData.getHeadinfo();
                if(headinfo == null){
                    return;
                }
                ShareUtils.getShareUtils().showShareBoard("5",ji, headinfo.getPic(), headinfo.getTitle(), headinfo.getDesc());
            }
        });
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new ImageTopicsAdapter();
    }

    class ImageTopicsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count is 0 before data arrives, so getItem, which reads mData directly, is only
            // reached once data exists.
            return mData == null? 0 : CollectionUtils.sizeOf(mData.getRows());
        }

        @Override
        public TopicsListEntity getItem(int position) {
            return mData.getRows().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new holder inflates image_topics_item. A recycled view returns its holder from the
            // view tag. In both cases holder.parent is the row view handed back to the list.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder(parent.getContext(), R.layout.image_topics_item);
            }else{
                holder = (ViewHolder) ViewFinder.fromViewTag(convertView);
            }

            App.imageLoader.displayImage(getItem(position).getPic(), holder.img,itemoptions);
            holder.title.setText(getItem(position).getTitle());
            holder.desc.setText(getItem(position).getDesc());

            return holder.parent;
        }

        class ViewHolder extends ViewFinder{

            ImageView img;
            TextView title;
            TextView desc;

            public ViewHolder(Context context, int layout_id) {
                super(context, layout_id);
            }
        }
    }
    public static void start(Context context, String ji){
        Intent intent = new Intent(context,ImageTopicsActivity.class);
        intent.putExtra("ji", ji);
        // The new-task flag is needed when the caller passes a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position p maps to row p-2, so position 2 opens the first row.
        if(position >= 2) {    //前两个是封面图和描述等头部信息
            TopicsListEntity entity = mData.getRows().get(position - 2);
            WebPageActivity.start(this, 3, entity.getLink(),entity.getTitle());
        }
    }
}
