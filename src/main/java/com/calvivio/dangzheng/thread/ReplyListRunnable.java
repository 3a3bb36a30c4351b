package com.calvivio.dangzheng.thread;

import android.content.Context;
import android.os.Handler;

import com.calvivio.dangzheng.http.HttpHelper;
import com.olive.tools.android.BaseRunnable;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of an article's comments. Posts 0 with the reply's JSONObject ("data",
 * "AllCount"), or -1 when the request or the reply fails.
 */
public class ReplyListRunnable extends BaseRunnable {
	private List<NameValuePair> postdata;

	public ReplyListRunnable(Handler handler, Context context, List<NameValuePair> postdata, String soureId) {
		super(handler);
		this.postdata = postdata;
	}

	@Override
	public void run() {
		String result = HttpHelper.getResult(HttpHelper.URL_ReplyList, postdata);
		if (result == null || result.length() == 0) {
			sendMessage(-1, null);
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.optInt("code", -1) == 0) {
				sendMessage(0, json);
			} else {
				sendMessage(-1, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(-1, null);
		}
	}
}
