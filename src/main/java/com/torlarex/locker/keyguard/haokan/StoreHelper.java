/*
 * Adds keyguard-specific file work to StoreManager: decoding the bundled "ScreenLock" asset
 * wallpapers to screen size, writing them and their thumbnails to the wallpaper cache, exporting
 * cached wallpapers into lockerDir, and setting up the app database on first use.
 * getDefaultWallpaper is the shared decode step for saveThumbnail and for DefaultWallpaperCopier,
 * which copyDefaultWallpapersAsync runs on a new thread.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.BitmapItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.store.StoreManager;
import com.pritevik.storylocker.util.BitmapUtils;
import com.pritevik.storylocker.util.DateUtils;
import com.pritevik.storylocker.util.FileUtils;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.util.KeyguardUtils;

import java.io.File;
import java.io.IOException;

public class StoreHelper extends StoreManager {

    /**
     * Computed once when the class loads, from the external storage path or the app files
     * fallback.
     */
    public static final String lockerDir = getStoragePath() + "/AMI Locker/";

    private static StoreHelper instance;

    public static StoreHelper getInstance() {
        if (instance == null) {
            instance = new StoreHelper();
        }
        return instance;
    }

    /**
     * An empty filename falls back to the first asset name, which is also saved as the current
     * wallpaper path. The image is decoded using the screen width and then center-cropped to the
     * full screen size. Returns null if the asset can't be read.
     */
    public Bitmap getDefaultWallpaper(Context context, String filename, BitmapItem source) {
        if (TextUtils.isEmpty(filename)) {
            filename = getFirstDefaultWallpaperName(context);
            KeyguardPreferences.setCurrentWallpaperPath(context, filename);
        }
        Bitmap bm = null;
        try {
            Bitmap middle = BitmapUtils.decodeBytes(FileUtils.readStream(context.getAssets().open("ScreenLock" + File.separator + sanitizeFileName(filename)), true), DisplayUtils.getScreenWidth(context), source);
            bm = BitmapUtils.centerCrop(middle, DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
            DebugLogUtil.d("StoreHelper", "getDefaultWallpaper  isSame: " + (bm == middle));
            // The intermediate bitmap is recycled only when the crop produced a new bitmap;
            // recycling it when both are the same object would also recycle the bitmap that is
            // returned.
            if (bm != middle) {
                BitmapUtils.recycleBitmap(middle);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    public static String getStoragePath() {
        String dir = getExternalStoragePath();
        // If the external storage path is empty, the app's private files directory is used
        // instead.
        if (TextUtils.isEmpty(dir)) {
            dir = "/data/data/com.torlarex.locker/files/";
        }
        return dir;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Returns the first entry of the asset listing, or an empty string when the listing is empty
     * or fails.
     */
    private String getFirstDefaultWallpaperName(Context context) {
        AssetManager manager = context.getAssets();
        try {
            String[] files = manager.list("ScreenLock");
            if (files != null && files.length > 0) {
                return files[0];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void copyDefaultWallpapersAsync(final Context context) {
        new Thread(new DefaultWallpaperCopier(this, context)).start();
    }

    /**
     * Unlike DefaultWallpaperCopier, this writes only the thumbnail, decoded from a PNG
     * compression of the full wallpaper.
     */
    public void saveThumbnail(Context context, String filename) {
        String thumbnailPath = StoryConstants.getWallpaperCache() + File.separator + sanitizeFileName(filename) + "_thumbnail";

        Bitmap bitmap = getDefaultWallpaper(context, filename, null);
        Bitmap thumbnail = BitmapUtils.decodeThumbnail(BitmapUtils.compressToPng(bitmap, 100));
        FileUtils.appendFile(BitmapUtils.compressToPng(thumbnail, 100), thumbnailPath);
        BitmapUtils.recycleBitmap(thumbnail);
        BitmapUtils.recycleBitmap(bitmap);

    }


    /**
     * 保存图片到lockerDir文件夹下
     */
    public boolean exportWallpaper(Context context, Wallpaper wallpaper) {
        if (context == null || wallpaper == null) {
            return false;
        }

        String path = null;
        String cacheKey = wallpaper.getImgKey();
        int wallpaperType = wallpaper.getType();

        // Only types 0, 1 and 3 map to a cache file; any other type leaves path null and the
        // method returns false.
        if (wallpaperType == 0 || wallpaperType == 3 || wallpaperType == 1) {
            path = StoryConstants.getWallpaperCache() + sanitizeFileName(cacheKey);
        }

       /*
        * 判断一下文件地址 如果在本地有图片则复制保存
        */
        AppDebugLogger.d("DEBUG_SAVE", "wallpaper path " + path);
        if (path != null) {
            // The file name uses the image name when the id is 500 and the numeric id otherwise,
            // so a file written now is named like timestamp_id.png.
            boolean exportDefaultWallpaper = wallpaper.getImgId() == 500;
            String dstPath = new StringBuffer(lockerDir).append("/")
                    .append(DateUtils.formatNow())
                    .append("_")
                    .append((exportDefaultWallpaper) ? wallpaper.getImgName() : wallpaper.getImgId())
                    .append(".png")
                    .toString();

            boolean isWallpaperExported = false;
            byte[] src = FileUtils.readFileContents(path, true);
            // A missing or unreadable cache file gives null bytes, so nothing is written and the
            // export reports false.
            if (src != null) {
                isWallpaperExported = FileUtils.writeFileWithMode(src, dstPath, false);
            }

            // The wallpaper is marked as a favorite with its new local path and saved to the
            // database only after a successful write.
            if (isWallpaperExported) {
                wallpaper.setFavoriteLocalPath(dstPath);
                wallpaper.setFavorite(true);
                WallpaperDB.getInstance(context).updateFavorite(wallpaper);
                ClickThrottle.notifyImageSaved(context, -1, -1 , dstPath);
            }
            return isWallpaperExported ;
        }
        return false;
    }

    // Returns true only when the database already exists or was moved from haokan.db.
    public boolean prepareDatabase(Context context) {
        boolean result = true;

        try {
            String dstPath = context.getDatabasePath("story_locker.db").getAbsolutePath();

            // The checks run in this order: an existing database is kept as is, then a database
            // under the old name is renamed, and only then is a copy made from the assets.
            if (FileUtils.fileExists(dstPath)) {
                return result;
            }

            String oldPath = context.getDatabasePath("haokan.db").getAbsolutePath();

            if (FileUtils.fileExists(oldPath)) {
                FileUtils.renameFile(oldPath, dstPath);
                return result;
            }

            // Special channels get the English asset database and all others get the Chinese one.
            String dbName = KeyguardUtils.isSpecialChannel(context) ? "story_locker_en.db" : "story_locker_zh.db";

            FileUtils.createFile(dstPath);
            FileUtils.writeFile(FileUtils.readStream(context.getAssets().open(dbName), true), dstPath);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached both after a fresh copy from the assets and after an IOException, so the result
        // doesn't tell these two cases apart.
        return false;
    }

}
