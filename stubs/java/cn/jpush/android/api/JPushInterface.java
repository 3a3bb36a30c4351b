// Plain stand-in for the JPush client (cn.jpush.android.api): push intent names, and alias/tag
// registration that only checks the values. Nothing is sent to a push service.
// setAliasAndTags answers on the main thread with code 0 when the alias (unless null) and every tag
// are 1 to 40 characters of letters, digits, '_', Chinese characters (U+4E00..U+9FA5) and @!#$&*+=.|
// (the app's GeoUtil.isValidTagAndAlias rule); otherwise with INVALID_ALIAS or INVALID_TAG.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;

import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final int INVALID_ALIAS = 1;
	private static final int INVALID_TAG = 2;
	private static final Pattern VALID = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_@!#$&*+=.|]{1,40}$");

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		int code = 0;
		if (alias != null && !VALID.matcher(alias).matches()) {
			code = INVALID_ALIAS;
		} else if (tags != null) {
			for (String tag : tags) {
				if (tag == null || !VALID.matcher(tag).matches()) {
					code = INVALID_TAG;
					break;
				}
			}
		}
		final int result = code;
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(result, alias, tags);
			}
		});
	}
}
