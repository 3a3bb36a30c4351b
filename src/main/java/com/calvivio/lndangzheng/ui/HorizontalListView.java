package com.calvivio.lndangzheng.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * An AdapterView that lays its items out in one row, scrolls them sideways by drag or fling and
 * reports a tap on an item to its OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mFirstPosition;
	private int mFirstLeft;
	private boolean mDataChanged;
	private int mHeightMeasureSpec;
	private int mLastFlingX;
	private final List<List<View>> mRecycled = new ArrayList<List<View>>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			mFirstPosition = 0;
			mFirstLeft = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				trackMotion(-(int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastFlingX = 0;
				mScroller.fling(0, 0, (int) -velocityX, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mRecycled.clear();
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
			for (int i = 0; i < mAdapter.getViewTypeCount(); i++) {
				mRecycled.add(new ArrayList<View>());
			}
		}
		mFirstPosition = 0;
		mFirstLeft = 0;
		removeAllViewsInLayout();
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mHeightMeasureSpec = heightMeasureSpec;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			View child = obtainView(0);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			recycle(0, child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
			mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			removeAllViewsInLayout();
			return;
		}
		if (mDataChanged || changed) {
			mDataChanged = false;
			for (int i = 0; i < getChildCount(); i++) {
				recycle(mFirstPosition + i, getChildAt(i));
			}
			removeAllViewsInLayout();
			mFirstPosition = Math.max(0, Math.min(mFirstPosition, mAdapter.getCount() - 1));
		}
		fill();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			int delta = x - mLastFlingX;
			mLastFlingX = x;
			if (trackMotion(-delta)) {
				mScroller.forceFinished(true);
			} else {
				postInvalidate();
			}
		}
	}

	/**
	 * Moves the items by dx pixels (positive to the right); true when an end of the list stopped it.
	 */
	private boolean trackMotion(int dx) {
		if (getChildCount() == 0 || dx == 0) {
			return false;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
		mFirstLeft += dx;
		boolean stopped = fill();
		invalidate();
		return stopped;
	}

	private boolean fill() {
		int count = mAdapter.getCount();
		int width = getWidth() - getPaddingRight();
		int start = getPaddingLeft();
		int right = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : mFirstLeft + start;
		while (right < width && mFirstPosition + getChildCount() < count) {
			right = addChild(mFirstPosition + getChildCount(), right, -1).getRight();
		}
		if (getChildCount() == 0) {
			return false;
		}
		fillLeft(start);
		boolean stopped = false;
		int firstLeft = getChildAt(0).getLeft();
		if (mFirstPosition == 0 && firstLeft > start) {
			shift(start - firstLeft);
			stopped = true;
		}
		View last = getChildAt(getChildCount() - 1);
		if (mFirstPosition + getChildCount() == count && last.getRight() < width) {
			int d = width - last.getRight();
			if (mFirstPosition == 0) {
				d = Math.min(d, start - getChildAt(0).getLeft());
			}
			if (d > 0) {
				shift(d);
				fillLeft(start);
				stopped = true;
			}
		}
		while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
			recycle(mFirstPosition, getChildAt(0));
			removeViewInLayout(getChildAt(0));
			mFirstPosition++;
		}
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= width) {
			recycle(mFirstPosition + getChildCount() - 1, getChildAt(getChildCount() - 1));
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		mFirstLeft = getChildAt(0).getLeft() - start;
		return stopped;
	}

	private void fillLeft(int start) {
		while (mFirstPosition > 0 && getChildAt(0).getLeft() > start) {
			View child = addChild(mFirstPosition - 1, getChildAt(0).getLeft(), 0);
			child.offsetLeftAndRight(-child.getWidth());
			mFirstPosition--;
		}
	}

	private void shift(int dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
	}

	/**
	 * Adds the view of position at index (-1 for the end), laid out with its left edge at left.
	 */
	private View addChild(int position, int left, int index) {
		View child = obtainView(position);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, lp, true);
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = getChildMeasureSpec(mHeightMeasureSpec,
				getPaddingTop() + getPaddingBottom(), lp.height);
		child.measure(widthSpec, heightSpec);
		int top = getPaddingTop();
		child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		return child;
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		View convertView = null;
		if (type >= 0 && type < mRecycled.size() && !mRecycled.get(type).isEmpty()) {
			List<View> scrap = mRecycled.get(type);
			convertView = scrap.remove(scrap.size() - 1);
		}
		return mAdapter.getView(position, convertView, this);
	}

	private void recycle(int position, View child) {
		if (position < mAdapter.getCount()) {
			int type = mAdapter.getItemViewType(position);
			if (type >= 0 && type < mRecycled.size()) {
				mRecycled.get(type).add(child);
			}
		}
	}
}
