// Small working stand-in for the vendor "Olive" common framework (com.olive.commonframework.util):
// holds the application Context registered by the app's base activities.
package com.olive.commonframework.util;

import android.content.Context;

public class ActivityManager {

	private static final ActivityManager sInstance = new ActivityManager();

	private Context mApplicationContext;

	public static ActivityManager getInstance() {
		return sInstance;
	}

	public Context getApplicationContext() {
		return mApplicationContext;
	}

	public void setApplicationContext(Context context) {
		Context app = context.getApplicationContext();
		mApplicationContext = app != null ? app : context;
	}
}
