/*
 * Shows or hides the alarm icon on the view's thread from a flag captured at construction, so each
 * post applies the state as it was when posted.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.view.View;

class AlarmRunnable implements Runnable {
    final KeyguardStatusBarView statusBar;
    final boolean alarmOn;

    AlarmRunnable(KeyguardStatusBarView statusBar, boolean alarmOn) {
        this.statusBar = statusBar;
        this.alarmOn = alarmOn;
    }

    @Override
    public void run() {
        if (alarmOn) {
            statusBar.alarmView.setVisibility(View.VISIBLE);
        } else {
            statusBar.alarmView.setVisibility(View.GONE);
        }
    }
}
