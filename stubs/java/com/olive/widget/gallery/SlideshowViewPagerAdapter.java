// Small working stand-in for the vendor widget pack (com.olive.widget.gallery): a PagerAdapter over a
// cursor for the top "slideshow" banner. Each page is inflated from itemLayout and bound from the
// cursor row: TextView targets get the column text, ImageView targets load it as an image URL
// through ImageLoader. A tap on a page is reported to the listener.
package com.olive.widget.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;

public class SlideshowViewPagerAdapter extends PagerAdapter {

	public interface OnSlideshowListener {
		void onChangePageIndex(int pageIndex);

		void onViewClick(View view, int position, Cursor cursor);
	}

	private final Context mContext;
	private Cursor mCursor;
	private final int mItemLayout;
	private final String[] mFrom;
	private final int[] mTo;
	private final int mWidth;
	private final int mHeight;
	private final OnSlideshowListener mListener;

	/**
	 * cachePath is accepted for the vendor signature; images are cached in memory only. Images are
	 * scaled to fit width x height.
	 */
	public SlideshowViewPagerAdapter(Context ctx, Cursor c, String cachePath, int itemLayout,
			String[] from, int[] to, int width, int height, OnSlideshowListener listener) {
		mContext = ctx;
		mCursor = c;
		mItemLayout = itemLayout;
		mFrom = from;
		mTo = to;
		mWidth = width;
		mHeight = height;
		mListener = listener;
	}

	/** Replaces the cursor and returns the old one, which is not closed. */
	public Cursor swapCursor(Cursor newCursor) {
		if (newCursor == mCursor) {
			return null;
		}
		Cursor old = mCursor;
		mCursor = newCursor;
		notifyDataSetChanged();
		return old;
	}

	@Override
	public int getCount() {
		return mCursor == null ? 0 : mCursor.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View page = LayoutInflater.from(mContext).inflate(mItemLayout, container, false);
		if (mCursor != null && mCursor.moveToPosition(position)) {
			for (int i = 0; i < mFrom.length && i < mTo.length; i++) {
				View target = page.findViewById(mTo[i]);
				String value = mCursor.getString(mCursor.getColumnIndexOrThrow(mFrom[i]));
				if (target instanceof TextView) {
					((TextView) target).setText(value == null ? "" : value);
				} else if (target instanceof ImageView) {
					loadImage((ImageView) target, value);
				}
			}
		}
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null && mCursor != null && mCursor.moveToPosition(position)) {
					mListener.onViewClick(v, position, mCursor);
				}
			}
		});
		container.addView(page);
		return page;
	}

	private void loadImage(final ImageView image, String url) {
		image.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Drawable drawable = ImageLoader.getInstance().loadData(url,
				new AsyncLoader.LoadDataCallback<Drawable>() {
					@Override
					public void dataLoaded(String key, Drawable data) {
						if (data != null && key.equals(image.getTag())) {
							image.setImageDrawable(data);
						}
					}
				}, mWidth, mHeight);
		if (drawable != null) {
			image.setImageDrawable(drawable);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are rebound after the cursor changes. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
