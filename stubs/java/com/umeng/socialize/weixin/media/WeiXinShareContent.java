// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): the content shared to WeChat.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent() {
		super(SHARE_MEDIA.WEIXIN);
	}
}
