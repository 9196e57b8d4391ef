package com.pritevik.storylocker.imageloader;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

/**
 * Cache keys are the image key, a suffix and the target's hash code, so each target gets its own
 * cache entry for the same image.
 */
public class QuadetiaImageLoader extends BaseImageLoader {
    public QuadetiaImageLoader(Context context, Wallpaper wallpaper, ImageLoadListener listener) {
        super(context, wallpaper, listener);
    }

    @Override
    protected void loadThumbnail() {
        // The thumbnail request starts before the cache lookup, so the thumbnail is requested even
        // when a cached copy exists.
        loadFromNetwork(mWallpaper.getImgKey() + "_thumbnail");
        loadFromQuadetiaCache();
    }

    private void loadFromQuadetiaCache() {
        if (!loadFromCache(mWallpaper.getImgKey() + "_quadetia")) {
            Object quadetiaObject = fetchFromQuadetia(mWallpaper, mWallpaper.getImgKey() + "_quadetia");
            if (quadetiaObject != null) {
                // This key must be built exactly as loadFromCache builds it, or the lookup on the
                // next line misses.
                mCache.put(mWallpaper.getImgKey() + "_quadetia" + mTarget.hashCode(), quadetiaObject);
                loadFromCache(mWallpaper.getImgKey() + "_quadetia");
            }
        }
    }

    private boolean loadFromCache(String imageLoaderUrlTag) {

        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d("ImageLoaderQuadetia", "startLoadFromCache -> imageLoaderUrl = " + imageLoaderUrlTag + " mWallpaper.getImgName() = " + mWallpaper.getImgName());
        }
        Object cacheObject = mCache.get(imageLoaderUrlTag + mTarget.hashCode());
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d("ImageLoaderQuadetia", "startLoadFromCache -> cacheObject = " + cacheObject);
        }
        if (cacheObject == null) {
            return false;
        } else {
            displayCached(cacheObject);
            return true;
        }
    }
}
