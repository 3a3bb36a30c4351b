// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools.android): device and app
// helpers.
package com.olive.tools.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

public class CommonHelper {

	/**
	 * This device's id (Settings.Secure.ANDROID_ID). Where the system has none, a random id is made
	 * once and kept in the app's preferences. Never null.
	 */
	public static String getMidNotSecret(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("olive_tools", Context.MODE_PRIVATE);
		id = prefs.getString("mid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("mid", id).commit();
		}
		return id;
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Rect getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}
}
