/*
 * Stamps one image stat with the current time as its label, copies its click count into its show
 * count and writes it to the wallpaper database, on the thread that fetchWallpapers starts.
 */
package com.torlarex.locker.keyguard.haokan;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.util.DateUtils;

class WallpaperFetchTask implements Runnable {
    final WallpaperDataManager outer;
    final ImageStat stat;

    WallpaperFetchTask(WallpaperDataManager manager, ImageStat stat) {
        this.outer = manager;
        this.stat = stat;
    }

    @Override
    public void run() {
        String time = DateUtils.formatNow();
        stat.setLabel(time);
        // buildUploadJson later reads this show count and sends it as the c value.
        stat.setShowCount(stat.getClickCount());
        WallpaperDB.getInstance(outer.mContext).updatePraise(stat);
    }

}
