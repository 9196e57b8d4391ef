/*
 * Loads only the wallpaper's thumbnail key, from the cache when present, otherwise on a pool
 * thread.
 */
package com.pritevik.storylocker.imageloader;

import android.content.Context;

import com.pritevik.storylocker.entity.Wallpaper;

public class ThumbnailImageLoader extends WallpaperLoader {

	public ThumbnailImageLoader(Context context, Wallpaper w, ImageLoadListener l) {
		super(context, w, l);
	}

	@Override
	protected void loadThumbnail() {
		loadFromCacheOrThread(wallpaper.getImgKey() + "_thumbnail");
	}

}
