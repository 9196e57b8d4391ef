/*
 * Runs on the worker thread that refreshKeyguardList starts and builds the wallpaper list from the
 * database first. After a completed download it hands every stored wallpaper to
 * StoreHelper.deleteWallpapers and clears that flag. It then posts message 4 with the list to the
 * manager's handler.
 */
package com.torlarex.locker.keyguard;

import android.os.Message;

import com.pritevik.storylocker.entity.WallpaperList;
import com.torlarex.locker.keyguard.haokan.StoreHelper;

class LoadWallpapersTask implements Runnable {
    final KeyguardWallpaperManager mManager;

    LoadWallpapersTask(KeyguardWallpaperManager manager) {
        mManager = manager;
    }

    @Override
    public void run() {
        WallpaperList wallpapers = mManager.loadWallpaperList();
        if (mManager.isDownloadComplete()) {
            WallpaperList localWallpapers = mManager.loadLocalWallpapers();
            StoreHelper.getInstance().deleteWallpapers(localWallpapers);
            mManager.setDownloadComplete(false);
        }
        Message msg = mManager.mHandler.obtainMessage(4, wallpapers);
        mManager.mHandler.sendMessage(msg);
    }
}
