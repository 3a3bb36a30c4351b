// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): the share controller. It keeps the
// content set per platform and lets the user pick a platform, but it signs in to no service and posts
// nothing anywhere.
//
// openShare shows an AlertDialog listing the configured platforms (setPlatforms, in the
// setPlatformOrder order). On a pick it calls onStart() and then onComplete(platform, status, entity)
// on every registered listener, on the main thread, with this status:
//   -101  SINA or TENCENT without an SSO handler that finished authorisation (authorizeCallBack with
//         RESULT_OK for its request code). Nothing here can sign in, so this is what these two
//         platforms report unless a run completes that callback itself.
//   -1    the platform has no content set through setShareMedia, or (WEIXIN, WEIXIN_CIRCLE) no
//         UMWXHandler for it was added with addToSocialSDK: the share is not configured.
//   200   otherwise: handler and content are in place and the share counts as handed over.
// Cancelling the dialog reports nothing, so listeners stay registered.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private static final int STATUS_SUCCESS = 200;
	private static final int STATUS_NOT_AUTHORIZED = -101;
	private static final int STATUS_NOT_CONFIGURED = -1;

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		config.registerListener(listener);
	}

	/** Sets the content of the platform the content is made for, replacing what it had. */
	public synchronized void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	public synchronized BaseShareContent getShareContent(SHARE_MEDIA platform) {
		return contents.get(platform);
	}

	/** The flag is not used by the stand-in. */
	public void openShare(Activity activity, boolean flag) {
		final List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] labels = new String[platforms.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = label(platforms.get(i));
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享到")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(platforms.get(which));
					}
				})
				.show();
	}

	private void share(SHARE_MEDIA platform) {
		List<SocializeListeners.SnsPostListener> listeners = config.getListeners();
		for (SocializeListeners.SnsPostListener listener : listeners) {
			listener.onStart();
		}
		int status = status(platform);
		SocializeEntity entity = new SocializeEntity(descriptor);
		for (SocializeListeners.SnsPostListener listener : listeners) {
			listener.onComplete(platform, status, entity);
		}
	}

	private int status(SHARE_MEDIA platform) {
		if (platform == SHARE_MEDIA.SINA || platform == SHARE_MEDIA.TENCENT) {
			UMSsoHandler handler = config.getSsoHandler(platform);
			if (handler == null || !handler.isAuthorized()) {
				return STATUS_NOT_AUTHORIZED;
			}
		} else if (!UMWXHandler.isAdded(platform)) {
			return STATUS_NOT_CONFIGURED;
		}
		return getShareContent(platform) == null ? STATUS_NOT_CONFIGURED : STATUS_SUCCESS;
	}

	private static String label(SHARE_MEDIA platform) {
		switch (platform) {
		case WEIXIN:
			return "微信";
		case WEIXIN_CIRCLE:
			return "微信朋友圈";
		case SINA:
			return "新浪微博";
		default:
			return "腾讯微博";
		}
	}
}
