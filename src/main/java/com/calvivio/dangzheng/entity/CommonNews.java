/*
 * Carries one article between components; being Serializable lets it ride in an Intent extra named
 * "news", as PushReceiver and SDialogActivity do. Most fields are plain set-only or get-and-set
 * properties; the one piece of logic is isNotificationNews, which treats a missing body as a sign
 * the article must still be fetched.
 */
package com.calvivio.dangzheng.entity;

import java.io.Serializable;

/**
 * One article, from an article row or a push message.
 */
public class CommonNews implements Serializable {
	/**
	 * Fixed so that serialized objects passed between activities keep matching this class as long
	 * as its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int, so an id string from a push message must parse as a number; PushReceiver uses
	 * Integer.parseInt for it.
	 */
	private int artID;
	private String artName;
	private String artCss;
	private String author;
	private String contents;
	private String publishDate;
	private String source;
	private String keys;
	private String keyWords;
	private int menuID;
	private String url;
	private String imgurl;
	private String remoteID;
	/**
	 * Held as text, unlike the INTEGER replycount column in the article tables.
	 */
	private String reviewCount;
	private int type;

	public int getArtID() {
		return artID;
	}

	public void setArtID(int artID) {
		this.artID = artID;
	}

	public String getArtName() {
		return artName;
	}

	public void setArtName(String artName) {
		this.artName = artName;
	}

	public void setArtCss(String artCss) {
		this.artCss = artCss;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public void setMenuID(int menuID) {
		this.menuID = menuID;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getRemoteID() {
		return remoteID;
	}

	public void setRemoteID(String remoteID) {
		this.remoteID = remoteID;
	}

	public void setReviewCount(String reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * A news item that carries only its id (from a notification) has no body yet and must be
	 * fetched by id.
	 */
	public boolean isNotificationNews() {
		// Only null counts: an object built with just setArtID, as for an opened notification,
		// returns true, while an empty string body returns false.
		return contents == null;
	}
}
