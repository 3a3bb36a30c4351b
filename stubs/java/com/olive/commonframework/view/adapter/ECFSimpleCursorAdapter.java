// Small working stand-in for the vendor "Olive" common framework
// (com.olive.commonframework.view.adapter): a SimpleCursorAdapter whose ImageView targets load the
// column text as an image URL through ImageLoader.
package com.olive.commonframework.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;

public class ECFSimpleCursorAdapter extends SimpleCursorAdapter {

	protected final boolean mHideImage;
	protected final int mImgWidth;
	protected final int mImgHeight;
	/** Drawable shown while loading and when there is no image; -1 for none. */
	protected int mDefaultImageResId = -1;

	/** cachePath is accepted for the vendor signature; images are cached in memory only. */
	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to,
			int flags, String cachePath, boolean hideImage) {
		this(context, layout, c, from, to, flags, cachePath, hideImage, 0, 0);
	}

	/** imgWidth or imgHeight <= 0 leaves that side of the images unscaled. */
	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to,
			int flags, String cachePath, boolean hideImage, int imgWidth, int imgHeight) {
		super(context, layout, c, from, to, flags);
		mHideImage = hideImage;
		mImgWidth = imgWidth;
		mImgHeight = imgHeight;
	}

	/** Loads value as an image URL into v; the view's tag keeps a recycled view from taking a late result. */
	@Override
	public void setViewImage(final ImageView v, String value) {
		v.setTag(value);
		if (TextUtils.isEmpty(value)) {
			showNoImage(v);
			return;
		}
		Drawable drawable = ImageLoader.getInstance().loadData(value,
				new AsyncLoader.LoadDataCallback<Drawable>() {
					@Override
					public void dataLoaded(String key, Drawable data) {
						if (key.equals(v.getTag())) {
							if (data != null) {
								v.setVisibility(View.VISIBLE);
								v.setImageDrawable(data);
							} else {
								showNoImage(v);
							}
						}
					}
				}, mImgWidth, mImgHeight);
		v.setVisibility(View.VISIBLE);
		if (drawable != null) {
			v.setImageDrawable(drawable);
		} else if (mDefaultImageResId != -1) {
			v.setImageResource(mDefaultImageResId);
		} else {
			v.setImageDrawable(null);
		}
	}

	private void showNoImage(ImageView v) {
		if (mHideImage) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
			if (mDefaultImageResId != -1) {
				v.setImageResource(mDefaultImageResId);
			} else {
				v.setImageDrawable(null);
			}
		}
	}
}
