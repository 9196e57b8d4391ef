/*
 * Runs WallpaperCutActivity.loadWallpaper on its own thread with the delay given at construction,
 * so the load does not block the calling thread.
 */
package com.torlarex.locker.settings;

class WallpaperLoadThread extends Thread {
    final long delayMillis;
    final WallpaperCutActivity wallpaperCut;

    WallpaperLoadThread(WallpaperCutActivity wallpaperCutActivity, long delayMillis) {
        this.wallpaperCut = wallpaperCutActivity;
        this.delayMillis = delayMillis;
    }

    public void run() {
        this.wallpaperCut.loadWallpaper(this.delayMillis);
    }
}
