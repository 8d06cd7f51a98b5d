/*
 * Supplies a ListView as T and answers the two edge checks from the list's child views.
 */
package pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled. The list's first header is the pull label, so item
 * positions the list reports are one past the adapter's.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		// Runs inside the base constructor, after mStartLabel has been made; the header cannot be
		// selected.
		lv.addHeaderView(mStartLabel, null, false);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		// Ready when the list is empty, or when position 0 (the label header) is first in view and
		// its top is not above the list's top.
		return lv.getChildCount() == 0 || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		int last = lv.getChildCount() - 1;
		// Ready when the list has no children, or when the last position (getCount includes the
		// header) is in view and its bottom lies within the list's height.
		return last < 0 || lv.getLastVisiblePosition() == lv.getCount() - 1
				&& lv.getChildAt(last).getBottom() <= lv.getHeight();
	}
}
