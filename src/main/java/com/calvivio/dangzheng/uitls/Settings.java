package com.calvivio.dangzheng.uitls;

import android.content.Context;

import com.calvivio.dangzheng.fjfuan.R;
import com.olive.commonframework.util.ActivityManager;

/**
 * App settings. AREA_CODE is the area the news server is asked for.
 */
public class Settings {
	private static Settings instance;

	public String AREA_CODE = "350981";

	protected Settings() {
	}

	public static synchronized Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	public void loadSettings() {
		Context context = ActivityManager.getInstance().getApplicationContext();
		if (context != null) {
			AREA_CODE = context.getString(R.string.area_code);
		}
	}
}
