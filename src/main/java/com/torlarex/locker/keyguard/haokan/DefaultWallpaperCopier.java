/*
 * Runs on the background thread started by StoreHelper.copyDefaultWallpapersAsync and copies each
 * asset listed under "ScreenLock" into the wallpaper cache, as a full PNG and a PNG with the same
 * path plus "_thumbnail". Each image is first decoded and screen-cropped by
 * StoreHelper.getDefaultWallpaper.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.Context;
import android.graphics.Bitmap;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.BitmapUtils;
import com.pritevik.storylocker.util.FileUtils;

import java.io.File;
import java.io.IOException;

class DefaultWallpaperCopier implements Runnable {

    final StoreHelper storeHelper;

    final Context context;

    DefaultWallpaperCopier(StoreHelper storeHelper, Context context) {
        this.storeHelper = storeHelper;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String[] files = context.getAssets().list("ScreenLock");
            for (String name : files) {
                Bitmap bitmap = storeHelper.getDefaultWallpaper(context, name, null);
                String path = StoryConstants.getWallpaperCache() + File.separator + StoreManager.sanitizeFileName(name);
                // The PNG bytes are compressed once and used twice: they are written to the cache
                // file and then decoded into the thumbnail, so the full bitmap is recycled only
                // after both files are written.
                byte[] out = BitmapUtils.compressToPng(bitmap, 100);
                FileUtils.appendFile(out, path);

                String thumbnailPath = path + "_thumbnail";
                Bitmap thumbnail = BitmapUtils.decodeThumbnail(out);
                FileUtils.appendFile(BitmapUtils.compressToPng(thumbnail, 100), thumbnailPath);
                BitmapUtils.recycleBitmap(thumbnail);

                BitmapUtils.recycleBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
