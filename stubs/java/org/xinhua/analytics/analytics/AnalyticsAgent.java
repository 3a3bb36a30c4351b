// Plain stand-in for the Xinhua analytics SDK (org.xinhua.analytics.analytics): keeps what it is told
// in memory (user id and name, settings, and an EVENTS log of "onResume:<class>", "onPause:<class>",
// "onPageStart:<name>", "onPageEnd:<name>", "startWithAppKey:<package>") and sends nothing.
package org.xinhua.analytics.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsAgent {
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> EVENTS = Collections.unmodifiableList(events);

	private static volatile String userId;
	private static volatile String userName;
	private static volatile boolean debugMode;
	private static volatile boolean pageMode;

	public static void setUserId(Context context, String id) {
		userId = id;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserName(Context context, String name) {
		userName = name;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void startWithAppKey(Context context) {
		events.add("startWithAppKey:" + context.getPackageName());
	}

	public static void setPageMode(boolean mode) {
		pageMode = mode;
	}

	public static boolean isPageMode() {
		return pageMode;
	}

	public static void onResume(Context context) {
		events.add("onResume:" + context.getClass().getName());
	}

	public static void onPause(Context context) {
		events.add("onPause:" + context.getClass().getName());
	}

	public static void onPageStart(Context context, String pageName) {
		events.add("onPageStart:" + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		events.add("onPageEnd:" + pageName);
	}
}
