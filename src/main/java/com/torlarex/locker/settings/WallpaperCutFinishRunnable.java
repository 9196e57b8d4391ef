/*
 * The same save-then-finish step as the close button, as a Runnable: saveCut runs before finish.
 */
package com.torlarex.locker.settings;

class WallpaperCutFinishRunnable implements Runnable {
    final WallpaperCutActivity wallpaperCut;

    WallpaperCutFinishRunnable(WallpaperCutActivity wallpaperCutActivity) {
        this.wallpaperCut = wallpaperCutActivity;
    }

    public void run() {
        this.wallpaperCut.saveCut();
        this.wallpaperCut.finish();
    }
}
