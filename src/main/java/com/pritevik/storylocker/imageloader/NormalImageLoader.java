/*
 * A cached full image is applied at once. Otherwise any cached thumbnail is shown first and the
 * full image is loaded on a pool thread.
 */
package com.pritevik.storylocker.imageloader;

import android.content.Context;

import com.pritevik.storylocker.entity.Wallpaper;

public class NormalImageLoader extends WallpaperLoader {

	public NormalImageLoader(Context context, Wallpaper w, ImageLoadListener l) {
		super(context, w, l);
	}

	@Override
	protected void loadThumbnail() {
		if (!loadFromCache(wallpaper.getImgKey())) {
			loadFromCache(wallpaper.getImgKey() + "_thumbnail");
			loadFromThread(wallpaper.getImgKey());
		}
	}

}
