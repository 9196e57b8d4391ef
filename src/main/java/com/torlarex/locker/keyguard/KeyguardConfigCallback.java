/*
 * Passes configuration-change notifications from the host view to the UI controller singleton,
 * which refreshes its views on every change.
 */
package com.torlarex.locker.keyguard;

import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class KeyguardConfigCallback implements KeyguardViewHost.ConfigChangeCallback {
    final KeyguardViewHostManager manager;

    KeyguardConfigCallback(KeyguardViewHostManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfigChanged() {
        KeyguardUiController.getInstance().updateViews();
    }
}
