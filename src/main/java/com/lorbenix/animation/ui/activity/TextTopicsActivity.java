/*
 * Lists text entries for one topic, each with title, description and reply count, on top of
 * BaseTopicsActivity, whose inherited mData holds the head info and rows. start passes the topic
 * id as the "ji" extra. The top bar's action shares the topic using its head info, and a row tap
 * opens the entry's link in WebPageActivity. The adapter and the click handler both index
 * mData.getRows(), so both depend on mData having loaded.
 */
package com.lorbenix.animation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldarex.android.common.collection.CollectionUtils;
import com.meldarex.android.common.view.ViewFinder;
import com.lorbenix.animation.R;
import com.lorbenix.animation.model.Headinfo;
import com.lorbenix.animation.model.TopicsListEntity;
import com.lorbenix.animation.util.ShareUtils;

public class TextTopicsActivity extends BaseTopicsActivity {
	public static void start(Context context, String ji) {
		Intent intent = new Intent(context, TextTopicsActivity.class);
		intent.putExtra("ji", ji);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private String ji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBar().setTitle("热门话题");
		ji = getIntent().getStringExtra("ji");

		getTopBar().setActionImageResource(R.drawable.share_2x);
		getTopBar().showAction(true);
		// The share helper is set up with this activity before the share board can be shown on
		// tap.
		ShareUtils.getShareUtils().initShare(this);
		View rightView = getTopBar().getRightView();
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mData may be missing or have no head info yet; sharing happens only once it is present.
				Headinfo head = mData == null ? null : mData.getHeadinfo();
				if(head!=null) {
					// The share board gets the fixed "5", the topic id ji, and the head's picture,
					// title and description.
					ShareUtils.getShareUtils().showShareBoard("5", ji,head.getPic(),head.getTitle(),head.getDesc());
				}
			}
		});
	}

	@Override
	protected BaseAdapter getAdapter() {
		return new TextTopicsAdapter();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below 2 open nothing; a row index is position - 2, so position 2 opens
		// rows[0].
		if(position>=2) {
			TopicsListEntity entity = mData.getRows().get(position - 2);
			WebPageActivity.start(this, 3, entity.getLink(), entity.getTitle());
		}
	}

	class TextTopicsAdapter extends BaseAdapter implements View.OnClickListener{

		@Override
		public int getCount() {
			// Zero rows while mData is null; otherwise CollectionUtils.sizeOf counts the rows.
			return mData == null ? 0 : CollectionUtils.sizeOf(mData.getRows());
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
		public void onClick(View view) {
		}
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// A new ViewHolder inflates text_topics_item; recycled views get their holder back
			// through ViewFinder.fromViewTag.
			if(view == null) {
				holder = new ViewHolder(viewGroup.getContext(),R.layout.text_topics_item);
			} else {
				holder = (ViewHolder) ViewFinder.fromViewTag(view);
			}
			TopicsListEntity entity = mData.getRows().get(i);
			// The reply count is shown followed by "评论".
			holder.comment.setText(entity.getReplynum()+"评论");
			holder.title.setText(entity.getTitle());
			holder.desc.setText(entity.getDesc());
			// The holder's parent is the inflated row view that the list displays.
			return holder.parent;
		}

		class ViewHolder extends ViewFinder {
			TextView title,desc,comment;
			public ViewHolder(Context context, int layout_id) {
				super(context, layout_id);
			}
		}
	}

}
