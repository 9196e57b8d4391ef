/*
 * Thread pool task that loads the locally stored categories and a wallpaper list from their
 * databases and passes each to the checker, categories first and wallpapers second, in one run.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.Context;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.threadpool.Task;

import java.util.List;

final class WallpaperLoadTask implements Task {

    private final Context context;

    WallpaperLoadTask(final Context context) {
        this.context = context;
    }

    @Override
    public void runTask() {
        List<StoryItem> list = CategoryDatabase.getInstance(context).getLocalCategories();
        WallpaperChecker.checkCategories(context, list);

        // The wallpaper query starts only after the category check has returned, on the same
        // worker thread.
        WallpaperList wallpaperList = WallpaperDB.getInstance(context).queryNotToday();
        WallpaperChecker.checkWallpapers(context, wallpaperList);
    }

    /**
     * cancel does nothing, and isCanceled returns false whether or not cancel was called.
     */
    @Override
    public void cancel() {
        // empty
    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
