/*
 * Calls scrollToUnlock(500) on the keyguard view host, but only while the keyguard host is
 * visible; when the host is hidden, the run does nothing.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class KeyguardSyncRunnable implements Runnable {
    final KeyguardSettingsActivity keyguardSettings;

    KeyguardSyncRunnable(KeyguardSettingsActivity keyguardSettingsActivity) {
        this.keyguardSettings = keyguardSettingsActivity;
    }

    public void run() {
        // The visibility check uses the settings activity as context.
        if (KeyguardHostManager.getInstance(this.keyguardSettings).isHostVisible()) {
            KeyguardViewHostManager.getInstance().scrollToUnlock(500);
        }
    }
}
