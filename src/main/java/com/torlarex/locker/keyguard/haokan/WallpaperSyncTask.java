/*
 * Pool task queued by registerPraiseData. It reads every stored wallpaper, builds the upload JSON,
 * fetches updated praise stats, stores them, prunes old praised entries and passes the stats to
 * the wallpaper manager.
 */
package com.torlarex.locker.keyguard.haokan;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.network.threadpool.Task;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

import java.util.List;

class WallpaperSyncTask implements Task {
    final WallpaperDataManager outer;

    WallpaperSyncTask(WallpaperDataManager manager) {
        outer = manager;
    }

    @Override
    public void runTask() {
        WallpaperList allList = WallpaperDB.getInstance(outer.mContext).queryAll();
        String postData = outer.buildUploadJson(allList);
        // If the JSON is null, the network call and every later step are skipped.
        if (postData != null) {
            try {
                List<ImageStat> imagelist = NetworkClient.getInstance(outer.mContext).getListItems(postData);
                WallpaperDB.getInstance(outer.mContext).updatePraiseCounts(imagelist);
                outer.cleanupOldWallpapers();
                KeyguardViewHostManager.getInstance().getWallpaperManager().onPraiseUpdated(imagelist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
