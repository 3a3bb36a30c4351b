/*
 * Puts pull-to-refresh into the ListView itself through a zero-height TextView added as its first
 * header. onTouchEvent measures a pull from the point where the list reached its top, resizes that
 * header to half the travel and, on ACTION_UP past 56 dp, marks refreshing and calls the listener.
 * onRefreshComplete, called by the owner or by a short or cancelled pull, collapses the header;
 * every event also goes to the normal ListView handling, so the list scrolls as usual.
 */
package com.calvivio.dangzheng.pulltorefresh.librabry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.fjfuan.R;

/**
 * A ListView that refreshes when pulled down from its top: its first header grows with the pull,
 * and letting go past the header's height calls the listener until onRefreshComplete().
 */
public class RefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float FRICTION = 2.0f;

	private TextView mPullHeader;
	private int mHeaderHeight;
	/**
	 * -1 means no pull has a starting point; any value of 0 or above is the y where the pull
	 * began.
	 */
	private float mStartY = -1;
	private boolean mRefreshing = false;
	/**
	 * Set while moving when the pull reaches the header height, and read on release to choose
	 * between refreshing and collapsing.
	 */
	private boolean mReadyToRefresh = false;
	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 56 dp in pixels, e.g. 168 px at density 3.0, which needs 336 px of finger travel.
		mHeaderHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
		mPullHeader = new TextView(context);
		mPullHeader.setGravity(Gravity.CENTER);
		mPullHeader.setText(R.string.ptr_pull_label);
		mPullHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added in the constructor, so it always comes before headers added by callers, such as
		// the head view in ReplyListActivity.
		addHeaderView(mPullHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mReadyToRefresh = false;
		mPullHeader.setText(R.string.ptr_pull_label);
		setPullHeight(0);
	}

	private void setPullHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mPullHeader.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mPullHeader.setLayoutParams(lp);
		}
	}

	private boolean atTop() {
		if (getChildCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A gesture that starts away from the top records no start point yet.
				mStartY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Picks up a start point mid-gesture once scrolling brings the list to its top, so
				// continuing downward starts a pull from there.
				if (mStartY < 0 && atTop()) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					// Half the travel, e.g. a 150 px drag gives 75 px of header.
					int pulled = Math.round((ev.getY() - mStartY) / FRICTION);
					if (pulled > 0) {
						setPullHeight(pulled);
						mReadyToRefresh = pulled >= mHeaderHeight;
						mPullHeader.setText(mReadyToRefresh ? R.string.ptr_release_label : R.string.ptr_pull_label);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Clears the start point so the next gesture must find the top again.
				mStartY = -1;
				// Only a real finger lift past the threshold refreshes; cancel or a short pull
				// falls to onRefreshComplete and collapses the header.
				if (mReadyToRefresh && ev.getAction() == MotionEvent.ACTION_UP) {
					mRefreshing = true;
					mPullHeader.setText(R.string.ptr_refreshing_label);
					setPullHeight(mHeaderHeight);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else {
					onRefreshComplete();
				}
				break;
			}
		}
		// Always called, so the list keeps scrolling and handling clicks during and after a pull.
		return super.onTouchEvent(ev);
	}
}
