/*
 * Keeps the local story cache in step with the wallpaper data. syncWallpapers runs a
 * WallpaperLoadTask on the shared thread pool. checkCategories fetches category data that is not
 * cached yet. checkWallpapers starts downloads for missing images by type, sends all missing music
 * as one batch, and then handles wallpaper files that have no thumbnail file.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.download2.DownloadMusicManager;
import com.pritevik.storylocker.entity.MusicItem;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.NetException;
import com.pritevik.storylocker.network.image.ImageLoader;
import com.pritevik.storylocker.network.threadpool.NetworkTaskWrapper;
import com.pritevik.storylocker.network.threadpool.ThreadPoolHolder;
import com.pritevik.storylocker.util.FileUtils;
import com.torlarex.locker.debug.AppDebugLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperChecker {
    private static final String TAG = WallpaperChecker.class.getSimpleName();

    public static void syncWallpapers(Context context) {
        WallpaperLoadTask task = new WallpaperLoadTask(context);
        NetworkTaskWrapper wrapper = new NetworkTaskWrapper(task);
        ThreadPoolHolder.getInstance().execute(wrapper);
    }

    /**
     * Checks run in list order. Each non-empty description is looked up by name and fetched and
     * saved only when no cache entry exists.
     */
    static void checkCategories(Context context, List<StoryItem> stories) {
        for (StoryItem story : stories) {
            String category = story.getDescription();
            if (TextUtils.isEmpty(category)) {
                // A story with an empty description is skipped, and later stories are still
                // checked.
                continue;
            } else {
                if (!StoreHelper.getInstance().hasCategoryCache(category)) {
                    AppDebugLogger.debug(TAG, "checkCategory--category is not exist : " + category);
                    try {
                        byte[] bytes = ImageLoader.getInstance().loadBytes(context,category);
                        StoreHelper.getInstance().saveCategoryData(category,bytes);
                    } catch (NetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    static void checkWallpapers(Context context, WallpaperList wallpapers) {
        List<MusicItem> musics = new ArrayList<>();
        for (Wallpaper wallpaper : wallpapers) {
            String imgKey = wallpaper.getImgKey();
            // Type 0 checks the plain image cache and type 1 the GIF cache; every other type
            // triggers no image download here.
            switch (wallpaper.getType()) {
                case 0:
                    if (!StoreHelper.getInstance().hasWallpaperCache(imgKey)) {
                        AppDebugLogger.debug(TAG, "checkWallpaper--wallpaper is not exist : " + imgKey);
                        HaokanWallpaperDownloader.getInstance(context).downloadWallpaper(imgKey);
                    }
                    break;
                case 1:
                    if (!StoreHelper.getInstance().hasWallpaperGifCache(imgKey)) {
                        AppDebugLogger.debug(TAG, "checkWallpaper--wallpaper GIF is not exist : " + imgKey);
                        HaokanWallpaperDownloader.getInstance(context).downloadGifWallpaper(imgKey);
                    }
                    break;
                default:
                    break;
            }
            MusicItem item = wallpaper.getCaptionInfo();
            // Music is checked for every type, by the item's name in the MD5 cache.
            if (item != null && !StoreHelper.getInstance().hasMd5Cache(item.getName())) {
                AppDebugLogger.debug(TAG, "checkWallpaper--music is not exist : " + imgKey);
                musics.add(wallpaper.getCaptionInfo());
            }
        }
        // Missing music is gathered during the loop so DownloadMusicManager gets one batch instead
        // of one call per wallpaper.
        if (musics.size() != 0) {
            MusicItem[] items = new MusicItem[musics.size()];
            items = musics.toArray(items);
            DownloadMusicManager.getInstance().download(context, items);
        }
        ThumbnailFilenameFilter namefilter = new ThumbnailFilenameFilter();
        String cpRoot = StoryConstants.getWallpaperCache();
        File file = new File(cpRoot);
        String[] names = file.list(namefilter);
        // File.list returns null when the cache path is not a readable directory, and then the
        // thumbnail step is skipped.
        if (names == null) {
            return;
        }
        for (String name : names) {
            // A thumbnail is expected next to each listed name as name + "_thumbnail"; when that
            // file is absent, saveThumbnailBitmap is called with a null bitmap.
            String pathname = cpRoot + File.separator + name +"_thumbnail";
            if (!FileUtils.fileExists(pathname)) {
                AppDebugLogger.debug(TAG, "checkWallpaper--wallpaper thumbnail is not exist : " + name);
                StoreHelper.getInstance().saveThumbnailBitmap(name,(Bitmap)null);
            }
        }
    }
}
