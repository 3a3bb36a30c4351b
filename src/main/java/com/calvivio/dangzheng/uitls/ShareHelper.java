package com.calvivio.dangzheng.uitls;

public class ShareHelper {

	/**
	 * Maps a share platform tag to the service name recorded with the share event. An unknown tag
	 * is recorded as it is.
	 */
	public static String getServiceParmByTag(String tag) {
		if ("weixin".equals(tag)) {
			return "微信";
		} else if ("weixin_circle".equals(tag)) {
			return "微信朋友圈";
		} else if ("sina".equals(tag)) {
			return "新浪微博";
		} else if ("tencent".equals(tag)) {
			return "腾讯微博";
		}
		return tag;
	}
}
