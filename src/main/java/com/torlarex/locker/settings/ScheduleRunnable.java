/*
 * On run, posts a DelayedRefreshRunnable to the main looper with a 1000 ms delay, so the app
 * launch happens a second later.
 */
package com.torlarex.locker.settings;

import android.os.Handler;
import android.os.Looper;

final class ScheduleRunnable implements Runnable {
    final DetailActivity detailActivity;

    ScheduleRunnable(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void run() {
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshRunnable(this), 1000L);
    }
}
