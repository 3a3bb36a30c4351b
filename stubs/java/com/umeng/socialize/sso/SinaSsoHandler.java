// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): Sina Weibo single sign-on.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
	public static final int REQUEST_CODE = 5701;

	public SinaSsoHandler() {
		super(REQUEST_CODE, SHARE_MEDIA.SINA);
	}
}
