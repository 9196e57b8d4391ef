/*
 * Copies the keyguard switch preference into KeyguardHostManager.mEnabled on each change; an
 * unchanged value returns early and leaves the field alone.
 */
package com.torlarex.locker.keyguard;

import com.pritevik.storylocker.prefs.AppPreferences;

class SettingsChangeListener implements AppPreferences.BooleanStateListener {
    final KeyguardHostManager mHost;

    SettingsChangeListener(KeyguardHostManager host) {
        mHost = host;
    }

    @Override
    public void onStateChanged(boolean newState) {
        if (mHost.mEnabled == newState) {
            return;
        }
        mHost.mEnabled = newState;
    }
}
