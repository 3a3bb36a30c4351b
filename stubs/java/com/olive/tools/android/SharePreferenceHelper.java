// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools.android): int values in
// named SharedPreferences files.
package com.olive.tools.android;

import android.content.Context;

public class SharePreferenceHelper {

	public static void setSharepreferenceInt(Context context, String name, String key, int value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/** The stored value, or -1 when there is none. */
	public static int getSharepreferenceInt(Context context, String name, String key) {
		return getSharepreferenceInt(context, name, key, -1);
	}

	public static int getSharepreferenceInt(Context context, String name, String key, int defValue) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defValue);
	}
}
