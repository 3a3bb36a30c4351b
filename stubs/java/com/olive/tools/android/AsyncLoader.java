// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools.android): loads data off
// the main thread, keeps it in a memory cache and reports it on the main thread.
package com.olive.tools.android;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AsyncLoader<T> {

	public interface LoadDataCallback<T> {
		void dataLoaded(String key, T data);
	}

	private final LruCache<String, T> mCache;
	private final Map<String, List<LoadDataCallback<T>>> mPending = new HashMap<String, List<LoadDataCallback<T>>>();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncLoader");
			t.setDaemon(true);
			return t;
		}
	});

	protected AsyncLoader(int maxCacheSize) {
		mCache = new LruCache<String, T>(maxCacheSize) {
			@Override
			protected int sizeOf(String key, T value) {
				return AsyncLoader.this.sizeOf(value);
			}
		};
	}

	/** Loads the data for key at the given size on a worker thread; may throw on failure. */
	protected abstract T loadInBackground(String key, int width, int height) throws Exception;

	/** The weight of one entry in the memory cache. */
	protected int sizeOf(T data) {
		return 1;
	}

	/**
	 * Returns the cached data for key and size, or null after starting a load that ends in
	 * cb.dataLoaded(key, data) on the main thread (data null on failure).
	 */
	protected T load(final String key, LoadDataCallback<T> cb, final int width, final int height) {
		if (key == null || key.length() == 0) {
			return null;
		}
		final String cacheKey = key + "#" + width + "x" + height;
		T cached = mCache.get(cacheKey);
		if (cached != null) {
			return cached;
		}
		synchronized (mPending) {
			List<LoadDataCallback<T>> waiting = mPending.get(cacheKey);
			if (waiting != null) {
				if (cb != null) {
					waiting.add(cb);
				}
				return null;
			}
			waiting = new ArrayList<LoadDataCallback<T>>();
			if (cb != null) {
				waiting.add(cb);
			}
			mPending.put(cacheKey, waiting);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				T data = null;
				try {
					data = loadInBackground(key, width, height);
				} catch (Exception e) {
					Log.w("AsyncLoader", "load failed: " + key, e);
				}
				final T result = data;
				if (result != null) {
					mCache.put(cacheKey, result);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						List<LoadDataCallback<T>> waiting;
						synchronized (mPending) {
							waiting = mPending.remove(cacheKey);
						}
						if (waiting != null) {
							for (LoadDataCallback<T> callback : waiting) {
								callback.dataLoaded(key, result);
							}
						}
					}
				});
			}
		});
		return null;
	}
}
