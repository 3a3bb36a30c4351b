package com.calvivio.lndangzheng.utils;

import android.content.Context;

import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.olive.component.analytics.AnalyticsAgent;

public class AnalyticsUtils {

	public static void setEvent(Context ctx, String eventId, String remoteId, String extra) {
		AnalyticsAgent.onReport(ctx, BehaviorInfoHelper.buildAction(eventId, remoteId, extra));
	}
}
