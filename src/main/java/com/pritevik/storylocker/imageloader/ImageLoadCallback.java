package com.pritevik.storylocker.imageloader;

import com.pritevik.storylocker.entity.Wallpaper;

/**
 * Hooks a WallpaperLoader calls from its load task on a pool thread. A true from loadFailed makes
 * the task call loadFromLocal once more.
 */
public interface ImageLoadCallback {

	/**
	 * When one preload fails, call the function to try again.
	 */
	boolean loadFailed(Wallpaper wallpaper, String imageLoaderUrl);

	/**
	 * This callback function is called by a thread which is not main UI thread.
	 * When the callback function returns, the thread will send message which
	 * means finish loading.
	 */
	Object loadFromLocal(Wallpaper wallpaper, String ImageLoaderUrl);

	/**
	 * Cancels a load and releases the loaded object, e.g. a video.
	 */
	void cancelLoad(String ImageLoaderUrl, Object obj);
}
