// Small working stand-in for the vendor widget pack (com.olive.widget.touchgallery): a ViewPager of
// full-screen images that reports a single tap (not a drag) on the current page to its listener.
package com.olive.widget.touchgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.olive.widget.touchview.TouchImageView;

public class GalleryViewPager extends ViewPager {

	public interface OnItemClickListener {
		void onItemClicked(View view, int position);
	}

	/** The image view of the current page, set by the adapter. */
	public TouchImageView mCurrentView;

	private OnItemClickListener mOnItemClickListener;
	private final GestureDetector mTapDetector;

	public GalleryViewPager(Context context) {
		this(context, null);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClicked(mCurrentView != null ? mCurrentView : GalleryViewPager.this,
							getCurrentItem());
				}
				return true;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mTapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
