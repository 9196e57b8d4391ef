/*
 * Holds what a share may need, read by HelperActivity and WeiboShareTask. shareType decides which
 * fields matter. Image shares mostly use the image title, content and local path, and WebPage
 * shares the page title, content and icon URL, with the local path as a fallback image. Both share
 * types use targetUrl and thumbnail.
 */
package com.pritevik.storylocker.socialize;

import android.graphics.Bitmap;

/**
 * 统一分享的内容的抽象
 * 
 */
public class ShareContent {

	protected String appName;

	private String webPageTitle;

	/**
	 * Recycled by ShareUtil.release when HelperActivity is destroyed.
	 */
	private Bitmap thumbnail;

	private String webPageContent;

	/**
	 * When empty, QQ and QZone fall back to imageLocalUrl; when set, WeiboShareTask downloads it
	 * for WebPage shares.
	 */
	private String webPageIconUrl;

	private String targetUrl;

	private String imageTitle;

	private String imageContent;

	private String imageLocalUrl;

	private ShareType shareType;

	public String getImageTitle() {
		return imageTitle;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getImageContent() {
		return imageContent;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public ShareType getShareType() {
		return shareType;
	}

	public String getAppName() {
		return appName;
	}

	public String getWebPageTitle() {
		return webPageTitle;
	}

	public String getWebPageContent() {
		return webPageContent;
	}

	public String getImageLocalUrl() {
		return imageLocalUrl;
	}

	public String getWebPageIconUrl() {
		return webPageIconUrl;
	}

}
