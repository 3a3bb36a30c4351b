// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): what one platform shares (title,
// link, text, media, image).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
	private final SHARE_MEDIA targetPlatform;
	private String title;
	private String targetUrl;
	private String shareContent;
	private UMediaObject shareMedia;
	private UMImage shareImage;

	protected BaseShareContent(SHARE_MEDIA targetPlatform) {
		this.targetPlatform = targetPlatform;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return targetPlatform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	public UMediaObject getShareMedia() {
		return shareMedia;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}
}
