package com.torlarex.locker.keyguard.statusbar;

import android.view.View;

/**
 * ringerMode carries a drawable resource id, not an AudioManager ringer mode.
 */
class RingerRunnable implements Runnable {
    final KeyguardStatusBarView statusBar;
    final int ringerMode;

    RingerRunnable(KeyguardStatusBarView statusBar, int ringerMode) {
        this.statusBar = statusBar;
        this.ringerMode = ringerMode;
    }

    @Override
    public void run() {
        // ringerMode holds the drawable to show, or a non-positive value to hide the icon
        if (ringerMode > 0) {
            statusBar.ringerView.setVisibility(View.VISIBLE);
            statusBar.ringerView.setImageResource(ringerMode);
        } else {
            statusBar.ringerView.setVisibility(View.GONE);
        }
    }
}
