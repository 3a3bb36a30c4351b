// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): a share controller's configuration
// (SSO handlers by request code, offered platforms and their order, share-result listeners).
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	private final Map<Integer, UMSsoHandler> ssoHandlers = new LinkedHashMap<Integer, UMSsoHandler>();
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private final List<SHARE_MEDIA> platformOrder = new ArrayList<SHARE_MEDIA>();
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

	/** Replaces the handler that owns the same request code. */
	public synchronized void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
		for (UMSsoHandler handler : ssoHandlers.values()) {
			if (handler.getPlatform() == platform) {
				return handler;
			}
		}
		return null;
	}

	public synchronized void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms.clear();
		this.platforms.addAll(Arrays.asList(platforms));
	}

	public synchronized void setPlatformOrder(SHARE_MEDIA... order) {
		platformOrder.clear();
		platformOrder.addAll(Arrays.asList(order));
	}

	/**
	 * The platforms given to setPlatforms: first those named in setPlatformOrder, in that order,
	 * then the rest in the order they were given.
	 */
	public synchronized List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> ordered = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA platform : platformOrder) {
			if (platforms.contains(platform) && !ordered.contains(platform)) {
				ordered.add(platform);
			}
		}
		for (SHARE_MEDIA platform : platforms) {
			if (!ordered.contains(platform)) {
				ordered.add(platform);
			}
		}
		return ordered;
	}

	public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	public synchronized void unregisterListener(SocializeListeners.SnsPostListener listener) {
		listeners.remove(listener);
	}

	/** A copy, so a listener may unregister itself while being told. */
	public synchronized List<SocializeListeners.SnsPostListener> getListeners() {
		return new ArrayList<SocializeListeners.SnsPostListener>(listeners);
	}
}
