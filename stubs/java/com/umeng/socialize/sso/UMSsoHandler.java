// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): a single-sign-on handler. It owns one
// activity-result request code and counts as authorised once authorizeCallBack gets RESULT_OK for that
// code; it starts no sign-in itself.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {
	private final int requestCode;
	private final SHARE_MEDIA platform;
	private boolean authorized;

	protected UMSsoHandler(int requestCode, SHARE_MEDIA platform) {
		this.requestCode = requestCode;
		this.platform = platform;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode) {
			authorized = resultCode == Activity.RESULT_OK;
		}
	}
}
