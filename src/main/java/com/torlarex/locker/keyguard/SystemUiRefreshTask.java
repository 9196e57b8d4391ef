/*
 * Runnable scheduled 500 ms after a show; it always hides the navigation bar and hides the status
 * bar only when the status bar switch is on.
 */
package com.torlarex.locker.keyguard;

import com.torlarex.locker.data.KeyguardPreferences;

class SystemUiRefreshTask implements Runnable {
    final KeyguardHostManager mHost;

    SystemUiRefreshTask(KeyguardHostManager host) {
        mHost = host;
    }

    @Override
    public void run() {
        mHost.hideNavigationBar();
        if (KeyguardPreferences.isStatusBarSwitch(mHost.mContext)) {
            mHost.hideStatusBar();
        }
    }
}
