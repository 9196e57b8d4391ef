/*
 * Shows the cell signal icon when the level is known and airplane mode is off, with the level
 * capped at 4, and otherwise hides it; for example, level 6 is shown as 4 and level -1 hides the
 * icon.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.view.View;

class SignalRunnable implements Runnable {
    final KeyguardStatusBarView statusBar;
    final int level;

    SignalRunnable(KeyguardStatusBarView statusBar, int level) {
        this.statusBar = statusBar;
        this.level = level;
    }

    @Override
    public void run() {
        if (level >= 0 && !statusBar.airplaneMode) {
            statusBar.signalView.setVisibility(View.VISIBLE);
            int signalMax = Math.min(level, 4);
            statusBar.signalView.setImageLevel(signalMax);
        } else {
            statusBar.signalView.setVisibility(View.GONE);
        }
    }
}
