/*
 * RefreshCallback for DetailActivity; its only action on refresh is to report a download-reading
 * click to WallpaperStats, using the activity as context.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.keyguard.RefreshCallback;
import com.torlarex.locker.analytics.WallpaperStats;

class DetailKeyguardCallback implements RefreshCallback {
    final DetailActivity detailActivity;

    DetailKeyguardCallback(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void onRefresh() {
        WallpaperStats.reportDownloadReadingClick(this.detailActivity);
    }
}
