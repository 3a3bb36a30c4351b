/*
 * Handles two push broadcasts and ignores all others. For both, the extras JSON must carry a
 * non-empty ArticleID; an opened notification starts PushNewsActivity with a CommonNews holding
 * just that id, and a received message hands the id string to PushService. Malformed JSON or a
 * non-numeric id is logged and dropped.
 */
package com.calvivio.dangzheng.fjbeian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.lndangzheng.beian.app.PushNewsActivity;
import com.calvivio.lndangzheng.beian.service.PushService;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes a push message and lets PushService fetch the article named by "ArticleID" in its extras.
 * An opened notification shows that article in PushNewsActivity, which fetches it by its id.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Computed once so that the later branch can tell an opened notification from a plain
		// received message.
		boolean opened = JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction());
		if (!opened && !JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if (TextUtils.isEmpty(extra)) {
			return;
		}
		try {
			// optString returns an empty string when the key is absent, so the isEmpty checks
			// below also cover a missing ArticleID.
			String articleId = new JSONObject(extra).optString("ArticleID");
			if (opened && !TextUtils.isEmpty(articleId)) {
				CommonNews news = new CommonNews();
				// A non-numeric id throws NumberFormatException here, before any activity is
				// started.
				news.setArtID(Integer.parseInt(articleId));
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// activity.
				context.startActivity(new Intent(context, PushNewsActivity.class).putExtra("news", news)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} else if (!TextUtils.isEmpty(articleId)) {
				Intent service = new Intent(context, PushService.class);
				service.putExtra("ArticleID", articleId);
				context.startService(service);
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
