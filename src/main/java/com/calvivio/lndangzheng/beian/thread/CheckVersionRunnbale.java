/*
 * Asks the server for version information from the IMEI and current version, and reports the
 * outcome through the BaseRunnable handler.
 */
package com.calvivio.lndangzheng.beian.thread;

import android.content.Context;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionRunnbale extends BaseRunnable {
	String Imei;
	String verson;

	public CheckVersionRunnbale(Handler mHandler, Context mcontext,
			String imei, String verson) {
		super(mHandler);
		this.Imei = imei;
		this.verson = verson;
	}

	@Override
	public void run() {
		// A non-empty reply sends message 1 with a map holding "type", "url" and "desc", taken
		// from Version, Url and Introduce. A missing key becomes an empty string through
		// optString.
		String result = HttpHelper.getCheckVersion(Imei, verson);
		if (result != null && !result.equals("")) {
			try {
				JSONObject json = new JSONObject(result);
				String type = json.optString("Version");
				String downloadUrl = json.optString("Url");
				String desc = json.optString("Introduce");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("url", downloadUrl);
				map.put("desc", desc);
				sendMessage(1, map);
			} catch (JSONException e) {
				// A malformed reply is only logged, so in that case no message reaches the
				// handler.
				e.printStackTrace();
			}
		} else {
			// A null or empty reply sends -1 with no payload.
			sendMessage(-1, null);
		}
	}

}
