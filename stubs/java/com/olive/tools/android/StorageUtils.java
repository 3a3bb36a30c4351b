// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools.android): cache folders.
package com.olive.tools.android;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

	/** The app's external cache folder when storage is mounted, its internal cache folder otherwise. */
	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}

	/** The named folder inside the cache folder, created if missing. */
	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		File dir = new File(getCacheDirectory(context), cacheDir);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return getCacheDirectory(context);
		}
		return dir;
	}
}
