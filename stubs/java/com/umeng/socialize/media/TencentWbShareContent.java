// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): the content shared to Tencent Weibo.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent() {
		super(SHARE_MEDIA.TENCENT);
	}
}
