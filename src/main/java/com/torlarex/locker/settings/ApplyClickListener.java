package com.torlarex.locker.settings;

import android.view.View;

import com.torlarex.locker.keyguard.haokan.ClickThrottle;

/**
 * Apply runs only when ClickThrottle.allowClick(2000L) returns false.
 */
class ApplyClickListener implements View.OnClickListener {
    final WallpaperCutActivity wallpaperCut;

    ApplyClickListener(WallpaperCutActivity wallpaperCutActivity) {
        this.wallpaperCut = wallpaperCutActivity;
    }

    public void onClick(View v) {
        if (!ClickThrottle.allowClick(2000L)) {
            this.wallpaperCut.apply();
        }
    }
}
