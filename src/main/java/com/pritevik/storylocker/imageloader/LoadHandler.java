/*
 * Runs loader messages on the handler's thread. A result is applied only if its task was not
 * canceled and the loader was not stopped, and a cache miss is passed to the loader.
 */
package com.pritevik.storylocker.imageloader;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
	final WallpaperLoader loader;

	LoadHandler(WallpaperLoader owner) {
		loader = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WallpaperLoader.MSG_APPLY_RESULT:
			WallpaperLoader.LoadResult result = (WallpaperLoader.LoadResult) msg.obj;
			if (!result.task.isCanceled() && !loader.stopped) {
				loader.applyImage(result.object);
			}
			break;
		case WallpaperLoader.MSG_CACHE_MISS:
			loader.onCacheMiss();
			break;
		}
	}

}
