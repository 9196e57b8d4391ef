/*
 * Launches the app held in the detail activity's openApp field; ScheduleRunnable posts it to the
 * main looper with a one-second delay.
 */
package com.torlarex.locker.settings;

import com.pritevik.storylocker.util.DeviceUtils;

class DelayedRefreshRunnable implements Runnable {
    final ScheduleRunnable runnable;

    DelayedRefreshRunnable(ScheduleRunnable scheduleRunnable) {
        this.runnable = scheduleRunnable;
    }

    public void run() {
        DeviceUtils.launchApp(this.runnable.detailActivity, this.runnable.detailActivity.openApp);
    }
}
