/*
 * Shows the wifi icon with the given level as its drawable level unless the level is 0 or airplane
 * mode is on; a negative level still shows the icon.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.view.View;

class WifiRunnable implements Runnable {
    final KeyguardStatusBarView statusBar;
    final int level;

    WifiRunnable(KeyguardStatusBarView statusBar, int level) {
        this.statusBar = statusBar;
        this.level = level;
    }

    @Override
    public void run() {
        if (level != 0 && !statusBar.airplaneMode) {
            statusBar.wifiView.setVisibility(View.VISIBLE);
            statusBar.wifiView.setImageLevel(level);
        } else {
            statusBar.wifiView.setVisibility(View.GONE);
        }
    }
}
