/*
 * Posted task that syncs the airplane icon with the status bar's airplaneMode flag, read when the
 * task runs rather than when it was posted.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.view.View;

class AirplaneRunnable implements Runnable {
    final KeyguardStatusBarView statusBar;

    AirplaneRunnable(KeyguardStatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void run() {
        if (statusBar.airplaneMode) {
            statusBar.airplaneView.setVisibility(View.VISIBLE);
            statusBar.signalView.setVisibility(View.GONE);
            statusBar.wifiView.setVisibility(View.GONE);
        } else {
            // Signal and wifi icons stay hidden until their own next updates show them again.
            statusBar.airplaneView.setVisibility(View.GONE);
        }
    }
}
