/*
 * Loads a wallpaper's images through WallpaperLoader: it passes the thumbnail key to
 * loadFromThread, then tries a second image under the "_quadetia" key. Cache entries are keyed by
 * tag plus the listener's hash code, so each listener gets its own entry. On a miss, loadFromLocal
 * fills the cache, and the same lookup then applies the image.
 */
package com.pritevik.storylocker.imageloader;

import android.content.Context;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

public class QuadetiaImageLoader extends WallpaperLoader {
    public QuadetiaImageLoader(Context context, Wallpaper wallpaper, ImageLoadListener listener) {
        super(context, wallpaper, listener);
    }

    @Override
    protected void loadThumbnail() {
        loadFromThread(wallpaper.getImgKey() + "_thumbnail");
        loadFromQuadetiaCache();
    }

    private void loadFromQuadetiaCache() {
        // A cache hit applies the image at once and skips the local load.
        if (!loadFromTargetCache(wallpaper.getImgKey() + "_quadetia")) {
            Object quadetiaObject = loadFromLocal(wallpaper, wallpaper.getImgKey() + "_quadetia");
            // When nothing is found locally, no image is applied for this key.
            if (quadetiaObject != null) {
                // This key must be built exactly as loadFromTargetCache builds it, or the lookup on the
                // next line misses.
                cache.put(wallpaper.getImgKey() + "_quadetia" + listener.hashCode(), quadetiaObject);
                loadFromTargetCache(wallpaper.getImgKey() + "_quadetia");
            }
        }
    }

    private boolean loadFromTargetCache(String imageLoaderUrlTag) {

        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d("ImageLoaderQuadetia", "startLoadFromCache -> imageLoaderUrl = " + imageLoaderUrlTag + " wallpaper.getImgName() = " + wallpaper.getImgName());
        }
        // Example: with imgKey "abc" and a listener hash of 42, the key is "abc_quadetia42".
        Object cacheObject = cache.get(imageLoaderUrlTag + listener.hashCode());
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d("ImageLoaderQuadetia", "startLoadFromCache -> cacheObject = " + cacheObject);
        }
        if (cacheObject == null) {
            return false;
        } else {
            // Returning true tells loadFromQuadetiaCache that the image was applied.
            applyImage(cacheObject);
            return true;
        }
    }
}
