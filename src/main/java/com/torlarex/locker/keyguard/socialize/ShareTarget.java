/*
 * Describes one share panel entry: a fixed id plus title and icon resources set at construction,
 * and a wallpaper, extra detail and share type that callers fill in before sharing. ShareManager
 * keeps one instance per platform in a static map. Values set on an instance therefore carry over
 * to later shares until they are overwritten. Equality is identity, since equals is not
 * overridden.
 */
package com.torlarex.locker.keyguard.socialize;

import com.pritevik.storylocker.entity.ContentDetail;
import com.pritevik.storylocker.entity.Wallpaper;

public class ShareTarget {
	private Wallpaper wallpaper;
	private ContentDetail extraInfo;

	/**
	 * Values 0 to 5 come from ShareManager.loadShareTargets and serve as switch keys for dispatch
	 * and stats.
	 */
	private int id;
	private int titleResId;
	private int iconResId;

	//ShareType 有图片模式、网页模式
	private ShareType shareType;
	
	public ShareTarget(int id, int titleResId, int iconResId) {
		this.id = id;
		this.titleResId = titleResId;
		this.iconResId = iconResId;
	}

	public int getId() {
		return this.id;
	}

	public int getTitleResId() {
		return this.titleResId;
	}

	public int getIconResId() {
		return this.iconResId;
	}

	public Wallpaper getWallpaper() {
		return this.wallpaper;
	}

	public void setWallpaper(Wallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	public ContentDetail getExtraInfo() {
		return this.extraInfo;
	}

	public void setExtraInfo(ContentDetail extraInfo) {
		this.extraInfo = extraInfo;
	}

	public ShareType getShareType() {
		return this.shareType;
	}

	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}
}
