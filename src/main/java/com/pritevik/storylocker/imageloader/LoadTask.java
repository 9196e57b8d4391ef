/*
 * Background job for one cache key. It loads through the loader's callback, retries once if the
 * failure hook allows, then either caches the object and posts it or posts a cache miss.
 * Cancellation and the stopped flag are checked after each load, and an object produced too late
 * is released through cancelLoad.
 */
package com.pritevik.storylocker.imageloader;

import com.pritevik.storylocker.network.threadpool.Task;

class LoadTask implements Task {
	final WallpaperLoader loader;
	final String url;
	private boolean canceled;

	LoadTask(WallpaperLoader owner, String u) {
		loader = owner;
		url = u;
		canceled = false;
	}

	@Override
	public void runTask() {
		if (canceled || loader.stopped) {
			return;
		}
		Object object = loader.loadFromLocal(loader.wallpaper, url);
		if (canceled || loader.stopped) {
			loader.cancelLoad(url, object);
			return;
		}
		if (object == null) {
			if (loader.loadFromFailedCallback(loader.wallpaper, url)) {
				object = loader.loadFromLocal(loader.wallpaper, url);
			}
		}
		if (canceled || loader.stopped) {
			loader.cancelLoad(url, object);
			return;
		}
		if (object == null) {
			loader.postCacheMiss();
		} else {
			loader.cache.put(url, object);
			loader.loadFromCacheForJob(url, this);
		}
	}

	@Override
	public void cancel() {
		canceled = true;
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}
}
