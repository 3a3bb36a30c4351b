// Small working stand-in for the vendor "Olive" analytics component (com.olive.component.analytics):
// it sends nothing; it records each call in RECORDED, e.g. "onReport:<action>".
package com.olive.component.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsAgent {

	private static final List<String> sRecorded = Collections.synchronizedList(new ArrayList<String>());

	/** Read-only view of the calls so far: "onInit", "onReport:<action>", "onResume", "onPause". */
	public static final List<String> RECORDED = Collections.unmodifiableList(sRecorded);

	public static void onInit(Context context) {
		sRecorded.add("onInit");
	}

	public static void onReport(Context context, String action) {
		sRecorded.add("onReport:" + action);
	}

	public static void onResume(Context context) {
		sRecorded.add("onResume");
	}

	public static void onPause(Context context) {
		sRecorded.add("onPause");
	}
}
