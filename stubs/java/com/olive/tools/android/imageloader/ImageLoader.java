// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools.android.imageloader):
// loads images from http(s) URLs or local file paths off the main thread, scales them to the
// requested size and keeps them in memory.
package com.olive.tools.android.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.olive.tools.FileUtility;
import com.olive.tools.android.AsyncLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader extends AsyncLoader<Drawable> {

	private static ImageLoader sInstance;

	public static synchronized ImageLoader getInstance() {
		if (sInstance == null) {
			sInstance = new ImageLoader();
		}
		return sInstance;
	}

	private ImageLoader() {
		super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	public Drawable loadData(String url, LoadDataCallback<Drawable> cb) {
		return load(url, cb, 0, 0);
	}

	/** size bounds both sides of the image. */
	public Drawable loadData(String url, LoadDataCallback<Drawable> cb, int size) {
		return load(url, cb, size, size);
	}

	/** The image is scaled down to fit width x height; a side <= 0 is not bounded. */
	public Drawable loadData(String url, LoadDataCallback<Drawable> cb, int width, int height) {
		return load(url, cb, width, height);
	}

	@Override
	protected int sizeOf(Drawable data) {
		return ((BitmapDrawable) data).getBitmap().getRowBytes() * ((BitmapDrawable) data).getBitmap().getHeight() / 1024 + 1;
	}

	@Override
	protected Drawable loadInBackground(String url, int width, int height) throws IOException {
		byte[] bytes = read(url);
		if (bytes == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while ((width <= 0 || opts.outWidth / (sample * 2) >= width)
				&& (height <= 0 || opts.outHeight / (sample * 2) >= height)
				&& (width > 0 || height > 0)) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
		if (bitmap == null) {
			return null;
		}
		float scale = 1f;
		if (width > 0 && bitmap.getWidth() > width) {
			scale = Math.min(scale, (float) width / bitmap.getWidth());
		}
		if (height > 0 && bitmap.getHeight() > height) {
			scale = Math.min(scale, (float) height / bitmap.getHeight());
		}
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	private static byte[] read(String url) throws IOException {
		InputStream in;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
		}
		return FileUtility.readBytes(in);
	}
}
