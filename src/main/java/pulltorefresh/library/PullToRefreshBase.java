/*
 * Gesture handling runs in two steps. onInterceptTouchEvent lets T have every touch until a drag
 * passes the touch slop toward an edge T reports it has reached, and then takes the gesture.
 * onTouchEvent then scrolls this view and moves State between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH; on release it either settles in REFRESHING and calls the listener or goes
 * back to RESET. setState is the only place the state changes, so it also updates the label and
 * tells the pull event listener.
 */
package pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbenix.animation.R;

/**
 * Wraps a scrolling view T: pulled down at its start it refreshes, pulled up at its end it loads
 * more (Mode). While pulled, this view scrolls by half the finger's way (getScrollY() is negative
 * when pulled down); released after a pull of 60dp it calls the refresh listener and stays open
 * on its label until onRefreshComplete().
 * <p>
 * The start label (mStartLabel) must be the first thing T shows: T is laid out one label height
 * above this view's top, so the label shows only when pulled. The end label lies below the
 * bottom edge.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/**
	 * Divides the finger's travel, so a 200 px drag opens the view by 100 px.
	 */
	private static final float FRICTION = 2f;

	protected final TextView mStartLabel;
	private final TextView mEndLabel;
	private final T mRefreshableView;
	/**
	 * One value serves as the label height, the negative margins and the release threshold: at
	 * density 2 it is 120 px, reached after 240 px of finger travel.
	 */
	private final int mPullDistance;
	private final int mTouchSlop;

	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * The direction of the pull under way, only ever PULL_FROM_START or PULL_FROM_END. It picks
	 * which label changes and which OnRefreshListener2 method runs, and it keeps its last value
	 * after the pull ends.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private boolean mIsBeingDragged;
	/**
	 * Set on ACTION_DOWN and not reset when the drag starts, so the slop distance already counts
	 * toward the pull.
	 */
	private float mInitialY;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		// Both labels need mPullDistance for their height. They must exist before
		// createRefreshableView, where the subclass places mStartLabel inside T.
		mStartLabel = newLabel(context, R.string.ptr_pull_down);
		mEndLabel = newLabel(context, R.string.ptr_pull_up);

		mRefreshableView = createRefreshableView(context, attrs);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The negative top margin also makes the MATCH_PARENT child taller by the same amount, so
		// T reaches from one label height above the top down to this view's bottom.
		lp.topMargin = -mPullDistance;
		addView(mRefreshableView, lp);
		lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPullDistance, Gravity.BOTTOM);
		// Bottom gravity with a negative bottom margin puts the end label just under the bottom
		// edge, where a positive scroll brings it into view.
		lp.bottomMargin = -mPullDistance;
		addView(mEndLabel, lp);
	}

	private TextView newLabel(Context context, int text) {
		TextView label = new TextView(context);
		label.setHeight(mPullDistance);
		label.setGravity(Gravity.CENTER);
		label.setText(text);
		return label;
	}

	/**
	 * Makes T; called from the constructor, before the subclass's own fields are set.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Must return true only when T shows its very start; otherwise a downward drag would be taken
	 * from T while T can still scroll.
	 */
	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * Read when a drag starts, so a change made during a pull takes effect from the next one.
	 */
	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/**
	 * Closes the pull after a refresh.
	 */
	public final void onRefreshComplete() {
		// Does nothing unless the state is REFRESHING, so a call during a drag or after a reset
		// changes nothing.
		if (mState == State.REFRESHING) {
			scrollTo(0, 0);
			setState(State.RESET);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN is never intercepted, so T still gets taps and its own scrolls.
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mInitialY;
			// No new pull starts while refreshing, and BOTH passes both direction tests. With a
			// slop of 16 px, a move of +20 px with T at its start takes the gesture, and from then
			// on T gets no more of it.
			if (!mIsBeingDragged && mState != State.REFRESHING && Math.abs(dy) > mTouchSlop) {
				if (dy > 0 && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
					mCurrentMode = Mode.PULL_FROM_START;
					mIsBeingDragged = true;
				} else if (dy < 0 && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
					mCurrentMode = Mode.PULL_FROM_END;
					mIsBeingDragged = true;
				}
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that arrive here while no pull is under way are left unconsumed.
		if (!mIsBeingDragged) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The pull is the distance from the down point, whatever its sign, divided by
			// FRICTION. A 250 px drag gives 125 px, which at density 2 is past the 120 px
			// threshold, so the state turns RELEASE_TO_REFRESH.
			int pull = Math.round(Math.abs(ev.getY() - mInitialY) / FRICTION);
			scrollTo(0, mCurrentMode == Mode.PULL_FROM_START ? -pull : pull);
			State state = pull >= mPullDistance ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			// setState runs only on a change, so the label and the pull event listener are told
			// once per threshold crossing, not on every move.
			if (state != mState) {
				setState(state);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			if (mState == State.RELEASE_TO_REFRESH) {
				// Released past the threshold, the view settles exactly one label height open and
				// shows the refreshing text until onRefreshComplete scrolls it back.
				scrollTo(0, mCurrentMode == Mode.PULL_FROM_START ? -mPullDistance : mPullDistance);
				setState(State.REFRESHING);
				// Called after setState, so the listener already sees REFRESHING and may call
				// onRefreshComplete at once.
				callRefreshListener();
			} else {
				scrollTo(0, 0);
				setState(State.RESET);
			}
			break;
		}
		return true;
	}

	private void setState(State state) {
		mState = state;
		// Only the label of the current direction changes; RESET puts back the pull text for that
		// direction.
		boolean start = mCurrentMode == Mode.PULL_FROM_START;
		int text;
		if (state == State.REFRESHING) {
			text = R.string.ptr_refreshing;
		} else if (state == State.RELEASE_TO_REFRESH) {
			text = R.string.ptr_release;
		} else {
			text = start ? R.string.ptr_pull_down : R.string.ptr_pull_up;
		}
		(start ? mStartLabel : mEndLabel).setText(text);
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
		}
	}

	private void callRefreshListener() {
		// OnRefreshListener wins when both listeners are set, and OnRefreshListener2 is then never
		// called.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
