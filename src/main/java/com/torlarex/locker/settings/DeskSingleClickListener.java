/*
 * Switches the wallpaper cut mode to "desk_single" and redraws at once; cutType is set before
 * refreshCut runs, so the refresh sees the new mode.
 */
package com.torlarex.locker.settings;

import android.view.View;

class DeskSingleClickListener implements View.OnClickListener {
    final WallpaperCutActivity wallpaperCut;

    DeskSingleClickListener(WallpaperCutActivity wallpaperCutActivity) {
        this.wallpaperCut = wallpaperCutActivity;
    }

    public void onClick(View v) {
        this.wallpaperCut.cutType = "desk_single";
        this.wallpaperCut.refreshCut();
    }
}
