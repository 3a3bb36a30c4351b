// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): a shared video link.
package com.umeng.socialize.media;

public class UMVideo implements UMediaObject {
	private final String url;
	private String title;
	private UMImage thumb;

	public UMVideo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	public UMImage getThumb() {
		return thumb;
	}
}
