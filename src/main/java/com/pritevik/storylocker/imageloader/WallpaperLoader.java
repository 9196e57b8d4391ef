/*
 * Base for loaders bound to one wallpaper and one listener. A load first checks the shared cache
 * on the calling thread and applies a hit directly. A miss tells the listener loading failed and
 * may queue a LoadTask on the thread pool. That task loads through the ImageLoadCallback, caches
 * the result and posts it back through LoadHandler, which applies it unless the task was canceled
 * or stop was called. setCache must be called before any load, since the cache is read directly;
 * without a callback, local loads return null.
 */
package com.pritevik.storylocker.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.network.threadpool.Task;
import com.pritevik.storylocker.network.threadpool.TaskRunner;
import com.pritevik.storylocker.network.threadpool.ThreadPoolManager;

public abstract class WallpaperLoader {

	private static final String TAG = "ImageLoader";

	protected Context mContext;
	protected Wallpaper wallpaper;
	protected ImageLoadListener listener;
	/**
	 * Created in the constructor with no looper argument, so it binds to the constructing thread
	 * and results are applied there.
	 */
	private Handler handler;
	protected ImageLoaderCache cache;
	private ImageLoadCallback loadCallback;
	/**
	 * Set by stop and never reset; LoadTask and LoadHandler read it to drop late results.
	 */
	protected boolean stopped = false;
	
	/**
	 * Pairs a loaded object with the task that produced it, so the handler can discard it if that
	 * task was canceled meanwhile.
	 */
	public class LoadResult {
		Object object;
		Task task;
	}
	
	public static final int MSG_APPLY_RESULT = 1;
    public static final int MSG_CACHE_MISS = 2;
    
	public WallpaperLoader(Context context, Wallpaper w, ImageLoadListener l) {
		mContext = context;
		handler = new LoadHandler(this);
		wallpaper = w;
		listener = l;
	}
	
	public void setLoadCallback(ImageLoadCallback back) {
		loadCallback = back;
	}
	
	public void setCache(ImageLoaderCache cacheP) {
		cache = cacheP;
	}
	
	public void stop() {
		stopped = true;
	}
	
	/**
	 * Called from pool threads; the message hands the object over to the handler thread.
	 */
	protected void postResult(Object object, Task task) {
		Message msg = new Message();
		msg.what = MSG_APPLY_RESULT;
		LoadResult result = new LoadResult();
		result.object = object;
		result.task = task;
		msg.obj = result;
		handler.sendMessage(msg);
	}
	
	protected void postCacheMiss() {
		handler.sendEmptyMessage(MSG_CACHE_MISS);
	}
	
	protected void loadFromCacheOrThread(String tag) {
		if (!loadFromCache(tag)) {
			loadFromThread(tag);
		}
	}
	
	/**
	 * Used by LoadTask after caching: it re-reads the cache and posts instead of applying, because
	 * the caller is off the handler thread. If the entry is gone by then, it returns false and
	 * nothing is posted.
	 */
	protected boolean loadFromCacheForJob(String imageLoaderUrl, Task task) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadFromCacheForJob -> imageLoaderUrl = "
					+ imageLoaderUrl + " mWallpaper.getImgName() = " + wallpaper.getImgName());
		}
		Object cacheObject = cache.get(imageLoaderUrl);
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadFromCacheForJob -> cacheObject = " + cacheObject);
		}
		if (cacheObject == null) {
			return false;
		} else {
			postResult(cacheObject, task);
			return true;
		}
	}
	
	protected boolean loadFromCache(String imageLoaderUrl) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadFromCache -> imageLoaderUrl = "
					+ imageLoaderUrl + " mWallpaper.getImgName() = " + wallpaper.getImgName());
		}
		Object cacheObject = cache.get(imageLoaderUrl);
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadFromCache -> cacheObject = " + cacheObject);
		}
		// A miss notifies the listener at once, even when a thread load follows, as in
		// loadFromCacheOrThread.
		if (cacheObject == null) {
			onCacheMiss();
			return false;
		} else {
			applyImage(cacheObject);
			return true;
		}
	}
	
	protected void loadFromThread(String imageLoaderUrl) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadFormThread -> imageLoaderUrl = "
					+ imageLoaderUrl + " mWallpaper.getImgName() = " + wallpaper.getImgName());
		}
		// The key is passed as the task name to both TaskRunner and execute, and each call creates
		// a new LoadTask.
		LoadTask task = new LoadTask(this, imageLoaderUrl);
		TaskRunner loadThread = new TaskRunner(imageLoaderUrl,
				task, ThreadPoolManager.getInstance(mContext));
		ThreadPoolManager.getInstance(mContext).execute(loadThread, imageLoaderUrl);
	}
	
	/**
	 * Returns true only when a callback is set and it asks for a retry.
	 */
	protected boolean loadFromFailedCallback(Wallpaper wallpaper, String imageLoaderUrl) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadForFailed -> imageLoaderUrl = "
					+ imageLoaderUrl + " wallpaper.getImgName() = " + wallpaper.getImgName());
		}
		if (loadCallback != null) {
			return loadCallback.loadFailed(wallpaper, imageLoaderUrl);
		}
		return false;
	}
	
	protected Object loadFromLocal(Wallpaper wallpaper, String imageLoaderUrl) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "startLoadFromLocal -> imageLoaderUrl = "
					+ imageLoaderUrl + " wallpaper.getImgName() = " + wallpaper.getImgName());
		}
		Object object = null;
		if (loadCallback != null) {
			object = loadCallback.loadFromLocal(wallpaper, imageLoaderUrl);
		}
		return object;
	}
	
	protected void cancelLoad(String imageLoaderUrl, Object object) {
		if (DebugLogUtil.DEBUG) {
			DebugLogUtil.d(TAG, "cancelLoad -> imageLoaderUrl = "
					+ imageLoaderUrl + " loadObject = " + object);
		}
		// A null result has nothing to release.
		if (loadCallback != null && object != null)
			loadCallback.cancelLoad(imageLoaderUrl, object);
	}
	
	protected void applyImage(Object obj) {
		if (listener != null) {
			// The listener may have been rebound to another wallpaper, so the image is applied
			// only while the keys still match.
			if (wallpaper.getImgKey().equals(listener.getImageUrl().getImgKey())) {
				listener.onLoadingComplete(obj);
			}
		}
	}
	
	protected void onCacheMiss() {
		if (listener != null) {
			String imgKey = wallpaper.getImgKey();
			if (imgKey != null && imgKey.equals(listener.getImageUrl().getImgKey())) {
				listener.onLoadingFailed();
			}
		}
	}
	
	/**
	 * Subclasses start their loads here; ImageLoader calls it on each new loader after the cache
	 * sweep.
	 */
	protected abstract void loadThumbnail();
}
