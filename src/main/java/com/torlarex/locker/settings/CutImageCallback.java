/*
 * Forwards each CutImageView layout change to WallpaperCutActivity.refreshCut, so the cut is
 * recomputed after every new layout.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.widget.CutImageView;

class CutImageCallback implements CutImageView.LayoutChangeListener {
    final WallpaperCutActivity wallpaperCut;

    CutImageCallback(WallpaperCutActivity wallpaperCutActivity) {
        this.wallpaperCut = wallpaperCutActivity;
    }

    @Override
    public void onLayoutChanged() {
        this.wallpaperCut.refreshCut();
    }
}
