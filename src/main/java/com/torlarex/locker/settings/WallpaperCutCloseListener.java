/*
 * On click, saves the current cut and then finishes WallpaperCutActivity, so closing the screen
 * keeps the chosen crop.
 */
package com.torlarex.locker.settings;

import android.view.View;

class WallpaperCutCloseListener implements View.OnClickListener {
    final WallpaperCutActivity wallpaperCut;

    WallpaperCutCloseListener(WallpaperCutActivity wallpaperCutActivity) {
        this.wallpaperCut = wallpaperCutActivity;
    }

    public void onClick(View v) {
        this.wallpaperCut.saveCut();
        this.wallpaperCut.finish();
    }
}
