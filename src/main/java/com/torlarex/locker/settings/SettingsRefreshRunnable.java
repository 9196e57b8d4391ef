/*
 * Defers the activity's refreshGuideVisibility call to whichever thread runs this Runnable; it
 * happens at run time, not at construction.
 */
package com.torlarex.locker.settings;

/**
 * Runs refreshSettings when posted.
 */
class SettingsRefreshRunnable implements Runnable {
    final KeyguardSettingsActivity keyguardSettings;

    SettingsRefreshRunnable(KeyguardSettingsActivity keyguardSettings) {
        this.keyguardSettings = keyguardSettings;
    }

    @Override
    public void run() {
        keyguardSettings.refreshGuideVisibility();
    }
}
