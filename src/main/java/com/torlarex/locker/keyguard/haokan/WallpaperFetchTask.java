package com.torlarex.locker.keyguard.haokan;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.util.DateUtils;

/**
 * Stamps the stat with the current time and its click count, then writes it to the database.
 */
class WallpaperFetchTask implements Runnable {
    final WallpaperDataManager outer;
    final ImageStat wallpaper;

    WallpaperFetchTask(WallpaperDataManager manager, ImageStat wallpaper) {
        this.outer = manager;
        this.wallpaper = wallpaper;
    }

    @Override
    public void run() {
        String time = DateUtils.formatNow();
        // Both fields are set before updatePraise so the stored row includes them.
        wallpaper.setLabel(time);
        wallpaper.setShowCount(wallpaper.getClickCount());
        WallpaperDB.getInstance(outer.mContext).updatePraise(wallpaper);
    }

}
