/*
 * Stacks a text header over a subclass-made view and drives a reset, pull, release and refreshing
 * state machine from touch events. onInterceptTouchEvent takes over the gesture from the child
 * once the finger moves down past the touch slop while isReadyForPull holds; onTouchEvent then
 * resizes the header to half the finger travel and decides on release. Only an ACTION_UP in the
 * release state enters refreshing and calls the listener; the caller must later call
 * onRefreshComplete, and until then all touches pass through.
 */
package com.calvivio.dangzheng.pulltorefresh.librabry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.fjfuan.R;

/**
 * A vertical layout holding a header above a refreshable view. Pulling the view down while it
 * shows its top reveals the header; letting go past the header's height asks the listener to
 * refresh, and the header stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * mState only moves reset to pull to release to refreshing and back to reset through
	 * resetHeader; pull and release may switch back and forth during a drag.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/**
	 * The header grows by half the finger travel, e.g. a 200 px drag gives a 100 px header.
	 */
	private static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	private TextView mHeaderView;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mInitialY;
	private float mLastY;
	private boolean mIsBeingDragged = false;
	private int mState = STATE_RESET;
	private boolean mPullToRefreshEnabled = true;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 56 dp in pixels, e.g. 112 px at density 2.0, so the finger must travel 224 px to reach
		// the release state.
		mHeaderHeight = (int) (56 * context.getResources().getDisplayMetrics().density);

		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setText(R.string.ptr_pull_label);
		// The header starts at height 0 and is only revealed by setHeaderHeight; the refreshable
		// view's weight of 1 fills the rest.
		addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the refreshable view shows its very top, so a downward pull may start.
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		mPullToRefreshEnabled = enable;
		// Disabling during a refresh leaves the header up until onRefreshComplete resets it.
		if (!enable && mState != STATE_REFRESHING) {
			resetHeader();
		}
	}

	public final boolean isPullToRefreshEnabled() {
		return mPullToRefreshEnabled;
	}

	public final boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	public final void onRefreshComplete() {
		if (mState != STATE_RESET) {
			resetHeader();
		}
	}

	private void resetHeader() {
		mState = STATE_RESET;
		mIsBeingDragged = false;
		mHeaderView.setText(R.string.ptr_pull_label);
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Skips setLayoutParams when the height is unchanged, avoiding a layout pass on every move
		// event.
		if (lp.height != height) {
			lp.height = height;
			mHeaderView.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing or disabled, the child keeps every touch.
		if (!mPullToRefreshEnabled || mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = mLastY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			// Only a downward move past the slop from the top position starts a drag; upward moves
			// and moves while the child is scrolled down stay with the child.
			if (dy > mTouchSlop && isReadyForPull()) {
				mLastY = event.getY();
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsBeingDragged = false;
			break;
		}
		// Returning true steals the rest of the gesture from the child and routes it to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mPullToRefreshEnabled || mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = mLastY = event.getY();
			// Claims the gesture only at the top, so later move events arrive here when no child
			// took the down event.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				if (event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
					mIsBeingDragged = true;
				} else {
					return false;
				}
			}
			mLastY = event.getY();
			// Math.max keeps the height at 0 when the finger goes back above where it started.
			int pulled = Math.max(0, Math.round((mLastY - mInitialY) / FRICTION));
			setHeaderHeight(pulled);
			if (pulled >= mHeaderHeight) {
				if (mState != STATE_RELEASE) {
					mState = STATE_RELEASE;
					mHeaderView.setText(R.string.ptr_release_label);
				}
			} else if (mState != STATE_PULL) {
				mState = STATE_PULL;
				mHeaderView.setText(R.string.ptr_pull_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsBeingDragged) {
				return false;
			}
			mIsBeingDragged = false;
			// A cancelled gesture never starts a refresh, even in the release state; it collapses
			// the header like a short pull.
			if (mState == STATE_RELEASE && event.getAction() == MotionEvent.ACTION_UP) {
				setRefreshingInternal();
			} else {
				resetHeader();
			}
			return true;
		}
		return false;
	}

	private void setRefreshingInternal() {
		// The state is set before the listener runs, so a listener that calls onRefreshComplete at
		// once still resets cleanly.
		mState = STATE_REFRESHING;
		mHeaderView.setText(R.string.ptr_refreshing_label);
		setHeaderHeight(mHeaderHeight);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}
}
