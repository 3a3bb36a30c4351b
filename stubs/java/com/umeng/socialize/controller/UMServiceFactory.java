// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): hands out one share controller per
// descriptor, so every caller with the same descriptor shares its config, media and listeners.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			SERVICES.put(descriptor, service);
		}
		return service;
	}
}
