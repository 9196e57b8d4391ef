/*
 * Only while the keyguard host is visible, calls scrollToUnlock with 500. Otherwise it does
 * nothing.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class KeyguardTipRunnable implements Runnable {
    final CategoryActivity activity;

    KeyguardTipRunnable(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (KeyguardHostManager.getInstance(activity).isHostVisible()) {
            KeyguardViewHostManager.getInstance().scrollToUnlock(500);
        }
    }
}
