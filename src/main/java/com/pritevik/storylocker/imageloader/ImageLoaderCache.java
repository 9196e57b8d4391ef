/*
 * Synchronized map from load keys to loaded objects (bitmaps, magazine views, video views) shared
 * by ImageLoader and all its WallpaperLoaders. remove hands the object back without releasing it,
 * so the caller decides whether to pool or free it. clear releases every entry itself.
 */
package com.pritevik.storylocker.imageloader;

import android.graphics.Bitmap;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.video.TextureVideoView;
import com.velvotia.lockscreen.sdk.wrapper.MultiLoadWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageLoaderCache {
	private static final String TAG = "ImageLoaderCache";

	private HashMap<String, Object> entries;

	public ImageLoaderCache() {
		entries = new HashMap<String, Object>();
	}

	/**
	 * Returns a new list, so the caller can remove keys afterwards without altering the map during
	 * iteration. An empty filter returns every key.
	 */
	public synchronized ArrayList<String> keysNotIn(ArrayList<String> filter) {
		ArrayList<String> notInFilter = new ArrayList<String>();
		for (String key : entries.keySet()) {
			if (!filter.contains(key)) {
				notInFilter.add(key);
			}
		}
		return notInFilter;
	}

	public synchronized void put(String key, Object object) {
		entries.put(key, object);
	}

	public synchronized Object remove(String key) {
		return entries.remove(key);
	}

	@SuppressWarnings("unchecked")
	public synchronized void clear() {
		if (DebugLogUtil.DEBUG)
			DebugLogUtil.d(TAG, "clear -> ");
		Iterator it = entries.entrySet().iterator();
		Object object;
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			object = entry.getValue();
			if (DebugLogUtil.DEBUG)
				DebugLogUtil.d(TAG, "clear -> key = "
						+ entry.getKey() + "  object = "
						+ object);
			// Unlike ImageLoader.releaseCached, bitmaps are recycled here rather than pooled.
			releaseObject(object);
		}
		entries.clear();
	}

	/**
	 * An object of none of the three types is dropped without any action.
	 */
	private void releaseObject(Object object) {
		if (object instanceof Bitmap) {
			recycleBitmap((Bitmap) object);
		}
		if (object instanceof MultiLoadWrapper.GioneeMagazineView) {
			releaseView((MultiLoadWrapper.GioneeMagazineView) object);
		}
		if (object instanceof TextureVideoView) {
			releaseVideo((TextureVideoView) object);
		}
	}

	public synchronized Object get(String key) {
		return entries.get(key);
	}
	
	public void releaseVideo(TextureVideoView textureVideoView) {
		textureVideoView.stop();
	}

	public void releaseView(MultiLoadWrapper.GioneeMagazineView view) {
		view.release();
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
