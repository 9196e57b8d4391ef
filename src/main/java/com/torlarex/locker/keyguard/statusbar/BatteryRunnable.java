/*
 * Applies one battery reading on the view's thread. It picks the charging or plain battery
 * drawable, passes the percentage as the drawable level, then makes the icon visible.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.view.View;

import com.torlarex.locker.R;

class BatteryRunnable implements Runnable {
    final KeyguardStatusBarView statusBar;
    final boolean charging;
    final int level;

    BatteryRunnable(KeyguardStatusBarView statusBar, boolean charging, int level) {
        this.statusBar = statusBar;
        this.charging = charging;
        this.level = level;
    }

    @Override
    public void run() {
        if (charging) {
            statusBar.batteryView.setImageResource(R.drawable.status_bar_battery_charge);
        } else {
            statusBar.batteryView.setImageResource(R.drawable.status_bar_battery);
        }
        statusBar.batteryView.setImageLevel(level);
        // Visibility is forced on each time because KeyguardStatusBarView checks batteryView's
        // visibility to decide whether receivers need registering again.
        statusBar.batteryView.setVisibility(View.VISIBLE);
    }
}
