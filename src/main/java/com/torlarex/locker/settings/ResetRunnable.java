/*
 * Wraps a call to KeyguardUtils.checkAppUpdate, with the settings activity's application context
 * and 0 as the second argument, in a Runnable.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.util.KeyguardUtils;

class ResetRunnable implements Runnable {
    final KeyguardSettingsActivity keyguardSettings;

    ResetRunnable(KeyguardSettingsActivity keyguardSettingsActivity) {
        this.keyguardSettings = keyguardSettingsActivity;
    }

    @Override
    public void run() {
        KeyguardUtils.checkAppUpdate(keyguardSettings.getApplicationContext(), 0);
    }
}
