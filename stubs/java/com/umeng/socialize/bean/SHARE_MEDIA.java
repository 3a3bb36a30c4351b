// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): the share platforms the app offers.
// toString() gives the platform tag the app records with a share.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("weixin"),
	WEIXIN_CIRCLE("weixin_circle"),
	SINA("sina"),
	TENCENT("tencent");

	private final String tag;

	SHARE_MEDIA(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return tag;
	}
}
