package pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * GulfActivity's paging: pull down at the top for page 1, pull up at the bottom for the next page
 * (Mode.BOTH), no pull up on the last page (Mode.PULL_FROM_START).
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView mPtr;
	private final List<String> mCalls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mPtr = new PullToRefreshListView(activity, null);
		mPtr.setMode(PullToRefreshBase.Mode.BOTH);
		mPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCalls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCalls.add("up");
			}
		});
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			rows.add("row " + i);
		}
		mPtr.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(mPtr);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownAtTopRefreshes() {
		drag(0.1f, 0.9f);
		assertEquals(Arrays.asList("down"), mCalls);
	}

	@Test
	public void pullUpAtBottomLoadsMoreOnlyInModeBoth() {
		ListView list = mPtr.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();

		mPtr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		drag(0.9f, 0.1f);
		assertEquals(Collections.emptyList(), mCalls);

		mPtr.setMode(PullToRefreshBase.Mode.BOTH);
		drag(0.9f, 0.1f);
		assertEquals(Arrays.asList("up"), mCalls);
	}

	/**
	 * One finger from fraction from to fraction to of the view's height.
	 */
	private void drag(float from, float to) {
		float x = mPtr.getWidth() / 2f;
		float y0 = mPtr.getHeight() * from;
		float y1 = mPtr.getHeight() * to;
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x, y0);
		touch(t, MotionEvent.ACTION_MOVE, x, y0 + Math.signum(y1 - y0) * 30);
		touch(t, MotionEvent.ACTION_MOVE, x, y1);
		touch(t, MotionEvent.ACTION_UP, x, y1);
	}

	private void touch(long downTime, int action, float x, float y) {
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		mPtr.dispatchTouchEvent(ev);
		ev.recycle();
	}
}
