package com.calvivio.dangzheng.fjbeian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvivio.lndangzheng.beian.service.PushService;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes a push message and lets PushService fetch the article named by "ArticleID" in its extras.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if (TextUtils.isEmpty(extra)) {
			return;
		}
		try {
			String articleId = new JSONObject(extra).optString("ArticleID");
			if (!TextUtils.isEmpty(articleId)) {
				Intent service = new Intent(context, PushService.class);
				service.putExtra("ArticleID", articleId);
				context.startService(service);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
