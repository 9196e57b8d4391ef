/*
 * Coordinates image loading for pager pages. It tracks registered listeners, and on each rebind it
 * cancels all pooled tasks, builds WallpaperLoaders for the visible page and its neighbours,
 * gathers the cache keys they use, evicts every other cache entry and starts the loads. Evicted
 * bitmaps go into a BitmapPool split into full images and thumbnails, and loadFromLocal reuses
 * them when decoding. It is the ImageLoadCallback of every loader it creates, while subclasses
 * supply decoding, magazine loading and failure recovery.
 */
package com.pritevik.storylocker.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.BitmapItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.network.threadpool.ThreadPoolManager;
import com.pritevik.storylocker.video.TextureVideoView;
import com.velvotia.lockscreen.sdk.wrapper.MultiLoadWrapper;

import java.util.ArrayList;

public abstract class ImageLoader implements ImageLoadCallback {
	private static final String TAG = "ImageLoaderManager";

	protected Context mContext;
	/**
	 * Registered pages without duplicates; findCurrentIndex and findViewAt search it by visibility
	 * and index.
	 */
	private ArrayList<ImageLoadListener> listeners;
	private ArrayList<WallpaperLoader> loaders;
	private ImageLoaderCache cache;
	/**
	 * Cache keys used by the current loaders; setEnabled rebuilds it and removeUnused evicts every
	 * key not in it.
	 */
	private ArrayList<String> loadKeys;
	private BitmapPool pool;
	
	public ImageLoader(Context context) {
		mContext = context;
		listeners = new ArrayList<ImageLoadListener>();
		loaders = new ArrayList<WallpaperLoader>();
		loadKeys = new ArrayList<String>();
		cache = new ImageLoaderCache();
		pool = new BitmapPool();
	}
	
	public void addView(ImageLoadListener imageLoaderView) {
		if (DebugLogUtil.DEBUG)
			DebugLogUtil.d(TAG, "addImageLoaderView -> imageLoaderView = "
					+ imageLoaderView);
		if (!listeners.contains(imageLoaderView)) {
			listeners.add(imageLoaderView);
		}
	}
	
	/**
	 * A page that is bound joins the loaded set, and the set is loaded again around the current
	 * page.
	 */
	public void loadImage(ImageLoadListener imageLoaderView) {
		addView(imageLoaderView);
		// Passing false loads the current page in full and preloads both neighbours.
		setEnabled(false);
	}

	/**
	 * A page that is recycled leaves the set and its loaders stop.
	 */
	public void cancelLoad(ImageLoadListener imageLoaderView) {
		removeView(imageLoaderView);
		// Iterates backwards so removing an entry does not skip the one after it.
		for (int i = loaders.size() - 1; i >= 0; i--) {
			if (loaders.get(i).listener == imageLoaderView) {
				loaders.remove(i).stop();
			}
		}
	}

	public boolean removeView(ImageLoadListener imageLoaderView) {
		if (DebugLogUtil.DEBUG)
			DebugLogUtil.d(TAG, "removeImageLoaderView -> imageLoaderView = "
					+ imageLoaderView);
		return listeners.remove(imageLoaderView);
	}
	
	public void clearCache() {
		if (DebugLogUtil.DEBUG)
			DebugLogUtil.d(TAG, "clearCache -> ");
		// Loaders are stopped first so that tasks still running see the stopped flag and release
		// their objects instead of caching them.
		stopLoaders();
		listeners.clear();
		cache.clear();
		pool.recycleAll();
		loaders.clear();
		loadKeys.clear();
	}
	
	public void setEnabled(boolean isLockView) {
		// Queued tasks are canceled and old loaders stopped before the new set is built, so late
		// results from the old set are dropped.
		ThreadPoolManager.getInstance(mContext).cancelAllTasks();
		stopLoaders();
		loaders.clear();
		loadKeys.clear();
		int currentIndex = findCurrentIndex();
		// On the lock view only the current page is preloaded. Otherwise, e.g. with current index
		// 4, page 4 loads in full and pages 5 and 3 preload; an index with no listener yields null
		// and addLoader skips it.
		if (isLockView) {
			addLoader(findViewAt(currentIndex), true);
		} else {
			addLoader(findViewAt(currentIndex), false);
			addLoader(findViewAt(currentIndex + 1), true);
			addLoader(findViewAt(currentIndex - 1), true);
		}
		// Runs after all keys are gathered, so a key needed by any of the chosen pages survives.
		removeUnused(loadKeys);
		loadThumbnails();

	}
	
	/**
	 * Returns the index of the first visible listener, or listeners.size() / 2 when none is
	 * visible, e.g. 5 listeners give 2.
	 */
	private int findCurrentIndex() {
		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i).isVisibleOnScreen()) {
				return listeners.get(i).getIndexInParent();
			}
		}
		// if no current is found, use the center index
		return listeners.size() / 2;
	}
	
	private void stopLoaders() {
		for (int i = 0; i < loaders.size(); i++) {
			loaders.get(i).stop();
		}
	}
	
	private ImageLoadListener findViewAt(int index) {
		for (ImageLoadListener l : listeners) {
			if (l.getIndexInParent() == index)
				return l;
		}
		return null;
	}
	
	private void addLoader(ImageLoadListener l, boolean preloadOnly) {
		if (l != null) {
			Wallpaper w = l.getImageUrl();
			// Type 0 uses a thumbnail loader when preloading (key imgKey_thumbnail) or a normal
			// loader otherwise (keys imgKey and imgKey_thumbnail). Type 3 uses the magazine loader
			// and type 5 the video loader, both with keys carrying the listener hash so each page
			// keeps its own view. Other types get no loader.
			switch (w.getType()) {
			case 0:
				if (preloadOnly) {
					loaders.add(createLoader(w, 2, l));
					loadKeys.add(w.getImgKey() + "_thumbnail");
				} else {
					loaders.add(createLoader(w, 1, l));
					loadKeys.add(w.getImgKey());
					loadKeys.add(w.getImgKey() + "_thumbnail");
				}
				break;
			case 3:
				loaders.add(createLoader(w, 3, l));
				loadKeys.add(w.getImgKey() + "_quadetia" + l.hashCode());
				loadKeys.add(w.getImgKey() + "_thumbnail");
				break;
			case 5:
				loaders.add(createLoader(w, 4, l));
				loadKeys.add(w.getImgKey() + "_video" + l.hashCode());
				loadKeys.add(w.getImgKey() + "_thumbnail");
				break;
			}
		}
	}
	
	public void putCache(String key, Object object) {
		cache.put(key, object);
	}
	
	/**
	 * The removed object is released: bitmaps go to the pool, magazine views are released and
	 * videos stopped.
	 */
	public void evictCache(String key) {
		releaseCached(key, cache.remove(key));
	}
	
	public Bitmap getBitmap(String key) {
		Object obj = cache.get(key);
		if (obj instanceof Bitmap)
			return (Bitmap) obj;
		return null;
	}
	
	/**
	 * Type codes 1 to 4 select normal, thumbnail, magazine and video loaders. Every loader gets
	 * this object as callback and shares the same cache.
	 */
	private WallpaperLoader createLoader(Wallpaper w, int type, ImageLoadListener l) {
		if (DebugLogUtil.DEBUG)
			DebugLogUtil.d(TAG, "createImageLoader -> imageLoaderView = "
					+ l + "wallpaper.getImgName() = " + w.getImgName()
					+ " type = " + type);
		WallpaperLoader imageLoader = null;
		switch (type) {
		case 1:
			imageLoader = new NormalImageLoader(mContext, w, l);
			break;
		case 2:
			imageLoader = new ThumbnailImageLoader(mContext, w, l);
			break;
		case 3:
			imageLoader = new QuadetiaImageLoader(mContext, w, l);
			break;
		case 4:
			imageLoader = new VideoImageLoader(mContext, w, l);
			break;
		}
		imageLoader.setLoadCallback(this);
		imageLoader.setCache(cache);
		return imageLoader;
	}
	
	private void loadThumbnails() {
		for (int i = 0; i < loaders.size(); i++) {
			loaders.get(i).loadThumbnail();
		}
	}
	
	/**
	 * keysNotIn returns a separate list, so removing entries here does not modify the map while it
	 * is being iterated.
	 */
	private void removeUnused(ArrayList<String> usingList) {
		ArrayList<String> needRemoveList = cache.keysNotIn(usingList);
		for (int i = 0; i < needRemoveList.size(); i++) {
			if (DebugLogUtil.DEBUG) {
				DebugLogUtil.d(TAG, "startRemoveFromCache -> needRemoveList[" + i + "] = "
						+ needRemoveList.get(i));
			}
			String key = needRemoveList.get(i);
			releaseCached(key, cache.remove(key)); 
		}
	}
	
	/**
	 * Bitmaps under keys ending in _thumbnail go to the second pool and all other bitmaps to the
	 * first. Magazine views are released and videos stopped, while null or any other object is
	 * ignored.
	 */
	private void releaseCached(String key, Object object) {
		if (object instanceof Bitmap) {
			if (key.endsWith("_thumbnail")) {
				pool.addToSecond((Bitmap) object);
			} else {
				pool.addToFirst((Bitmap) object);
			}
		}
		if (object instanceof MultiLoadWrapper.GioneeMagazineView) {
			((MultiLoadWrapper.GioneeMagazineView)object).release();
		}
		if (object instanceof TextureVideoView) {
			((TextureVideoView) object).stop();
		}
	}
	
	/**
	 * This callback function is called by a thread which is not main UI thread.
	 * When the callback function returns, the thread will send message which
	 * means finish loading.
	 */
	@Override
	public Object loadFromLocal(Wallpaper wallpaper, String ImageLoaderUrl) {
		Object obj;
		// Keys ending in _quadetia go to loadMagazine. Other keys decode into a BitmapItem
		// wrapping a pooled bitmap of the matching kind, which is null when that pool is empty.
		if (ImageLoaderUrl.endsWith("_quadetia")) {
			obj = loadMagazine(wallpaper);
		} else {
			BitmapItem item;
			if (ImageLoaderUrl.endsWith("_thumbnail")) {
				item = new BitmapItem(pool.takeSecond());
			} else {
				item =  new BitmapItem(pool.takeFirst());
			}
			obj = decodeBitmap(wallpaper, ImageLoaderUrl, item);
			// When the item reports it was not loaded, the borrowed bitmap goes back to its pool
			// instead of being dropped.
			if (!item.isLoaded()) {
				if (ImageLoaderUrl.endsWith("_thumbnail")) {
					pool.addToSecond(item.getBitmap());
				} else {
					pool.addToFirst(item.getBitmap());
				}
			}
		}
		return obj;
	}
	
	/**
	 * When one preload fails, call the function to try again.
	 */
	@Override
	public boolean loadFailed(Wallpaper wallpaper, String ImageLoaderUrl) {
		boolean res = false;
		// Only types 0 and 3 have a retry hook; any other type returns false, so LoadTask posts a
		// cache miss.
		switch (wallpaper.getType()) {
		case 0:
			res = onLoadFailed(wallpaper, ImageLoaderUrl);
			break;
		case 3:
			res = onThumbnailMissing(wallpaper, ImageLoaderUrl);
			break;
		}
		return res;
	}
	
	/**
	 * Cancels a load and releases the loaded object, e.g. a video.
	 */
	@Override
	public void cancelLoad(String ImageLoaderUrl, Object obj) {
		// The key picks the pool for a bitmap the same way as for evicted entries.
		releaseCached(ImageLoaderUrl, obj);
	}
	
	protected abstract Object loadMagazine(Wallpaper wallpaper);
	
	protected abstract Bitmap decodeBitmap(Wallpaper wallpaper, String ImageLoaderUrl,
			BitmapItem item);
	
	protected abstract boolean onThumbnailMissing(Wallpaper wallpaper, String ImageLoaderUrl);
	
	protected abstract boolean onLoadFailed(Wallpaper wallpaper, String ImageLoaderUrl);
}
