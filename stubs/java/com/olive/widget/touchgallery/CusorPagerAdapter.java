// Small working stand-in for the vendor widget pack (com.olive.widget.touchgallery): the base of a
// PagerAdapter over a cursor, one page per row; subclasses build each page in instantiateItem.
package com.olive.widget.touchgallery;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class CusorPagerAdapter extends PagerAdapter {

	protected Context mContext;
	protected Cursor mCursor;

	public CusorPagerAdapter(Context context, Cursor c) {
		mContext = context;
		mCursor = c;
	}

	@Override
	public int getCount() {
		return mCursor == null ? 0 : mCursor.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
