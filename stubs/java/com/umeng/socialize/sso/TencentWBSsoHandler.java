// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): Tencent Weibo single sign-on.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {
	public static final int REQUEST_CODE = 5702;

	public TencentWBSsoHandler() {
		super(REQUEST_CODE, SHARE_MEDIA.TENCENT);
	}
}
