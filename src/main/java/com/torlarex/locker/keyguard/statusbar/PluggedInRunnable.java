/*
 * Posted task that applies a caller-chosen visibility to the plugged-in icon; BatteryReceiver
 * passes VISIBLE only while charging below full.
 */
package com.torlarex.locker.keyguard.statusbar;

class PluggedInRunnable implements Runnable {
    final KeyguardStatusBarView statusBar;
    final int visibility;

    PluggedInRunnable(KeyguardStatusBarView statusBar, int visibility) {
        this.statusBar = statusBar;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        statusBar.pluggedInView.setVisibility(visibility);
    }
}
