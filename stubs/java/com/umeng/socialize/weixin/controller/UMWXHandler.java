// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): the WeChat platform handler. Adding it
// marks WeChat (or WeChat Moments, after setToCircle(true)) as configured for every controller; no
// WeChat app is called, so the context, app id and secret are not used.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class UMWXHandler {
	private static final Set<SHARE_MEDIA> ADDED = EnumSet.noneOf(SHARE_MEDIA.class);

	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
		synchronized (ADDED) {
			ADDED.add(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
		}
	}

	public static boolean isAdded(SHARE_MEDIA platform) {
		synchronized (ADDED) {
			return ADDED.contains(platform);
		}
	}
}
