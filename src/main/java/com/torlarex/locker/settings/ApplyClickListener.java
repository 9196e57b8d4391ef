package com.torlarex.locker.settings;

import android.view.View;

import com.torlarex.locker.keyguard.haokan.ClickThrottle;

/**
 * Apply runs only when ClickThrottle.isFastClick(2000L) returns false, that is when its previous
 * call came at least 2000 ms earlier, or there was none.
 */
class ApplyClickListener implements View.OnClickListener {
    final WallpaperCutActivity wallpaperCut;

    ApplyClickListener(WallpaperCutActivity wallpaperCutActivity) {
        this.wallpaperCut = wallpaperCutActivity;
    }

    public void onClick(View v) {
        if (!ClickThrottle.isFastClick(2000L)) {
            this.wallpaperCut.apply();
        }
    }
}
