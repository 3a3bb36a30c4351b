// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): a shared image, either a drawable
// resource or a URL. Nothing is loaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	private final int resId;
	private final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}

	/** 0 when the image was given as a URL. */
	public int getResId() {
		return resId;
	}

	/** null when the image was given as a resource. */
	public String getUrl() {
		return url;
	}
}
