// Small working stand-in for the vendor widget pack (com.olive.widget.touchview): a gallery page
// that shows a progress spinner while its image loads through ImageLoader, then the image.
package com.olive.widget.touchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;

public class UrlTouchImageView extends FrameLayout {

	private final TouchImageView mImageView;
	private final ProgressBar mProgressBar;
	private String mUrl;

	public UrlTouchImageView(Context context) {
		super(context);
		mImageView = new TouchImageView(context);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(context);
		mProgressBar.setIndeterminate(true);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	public TouchImageView getImageView() {
		return mImageView;
	}

	/** Loads url (scaled to the screen) into the image view; the spinner shows until it is done. */
	public void setUrl(String url) {
		mUrl = url;
		mImageView.setImageDrawable(null);
		if (TextUtils.isEmpty(url)) {
			mProgressBar.setVisibility(View.GONE);
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Drawable drawable = ImageLoader.getInstance().loadData(url,
				new AsyncLoader.LoadDataCallback<Drawable>() {
					@Override
					public void dataLoaded(String key, Drawable data) {
						if (key.equals(mUrl)) {
							mImageView.setImageDrawable(data);
							mProgressBar.setVisibility(View.GONE);
						}
					}
				}, dm.widthPixels, dm.heightPixels);
		if (drawable != null) {
			mImageView.setImageDrawable(drawable);
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
