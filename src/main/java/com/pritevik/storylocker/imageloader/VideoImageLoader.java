/*
 * Loads a video page: the thumbnail comes from the cache or a pool thread, and a cached video
 * view, stored under a key with the listener hash appended, is applied when present. No video load
 * is started here when that key is missing.
 */
package com.pritevik.storylocker.imageloader;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

public class VideoImageLoader extends WallpaperLoader {

	private static final String TAG = "ImageLoaderVideo";

	public VideoImageLoader(Context context, Wallpaper w,
			ImageLoadListener l) {
		super(context, w, l);
	}

	@Override
	protected void loadThumbnail() {
		loadFromCacheOrThread(wallpaper.getImgKey() + "_thumbnail");
		loadVideoFromCache(wallpaper.getImgKey() + "_video");
	}

	private boolean loadVideoFromCache(String imageLoaderUrl) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadVideoFromCache -> imageLoaderUrl = "
					+ imageLoaderUrl + " mWallpaper.getImgName() = " + wallpaper.getImgName());
		}
		// video entries are cached per listener
		imageLoaderUrl = imageLoaderUrl + listener.hashCode();
		Object cacheObject = cache.get(imageLoaderUrl);
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadFromCache -> cacheObject = " + cacheObject);
		}
		// Unlike loadFromCache, a miss here does not call onCacheMiss, so the listener's failure
		// callback is not triggered.
		if (cacheObject == null) {
			return false;
		} else {
			applyImage(cacheObject);
			return true;
		}
	}
}
