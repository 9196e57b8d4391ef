/*
 * Negative dialog button handler that cancels the loader's pending update first and then reports
 * the update-data choice to wallpaper stats.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.DialogInterface;

import com.torlarex.locker.analytics.WallpaperStats;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final HaokanLoader owner;

    NegativeClickListener(HaokanLoader component) {
        this.owner = component;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.cancelUpdate();
        WallpaperStats.reportUpdateDataOption(this.owner.mContext);
    }
}
