// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): the content shared to Sina Weibo.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent() {
		super(SHARE_MEDIA.SINA);
	}
}
