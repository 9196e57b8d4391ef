/*
 * When the HaokanLoader reports new data, rereads the keyguard switch from preferences into the
 * activity. It then refreshes the switch UI from that value and rebuilds the wallpaper settings
 * section.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.HaokanLoader;

class DataRefreshListener implements HaokanLoader.HaokanCallback {
    final KeyguardSettingsActivity keyguardSettings;

    DataRefreshListener(KeyguardSettingsActivity keyguardSettingsActivity) {
        this.keyguardSettings = keyguardSettingsActivity;
    }

    @Override
    public void onDataUpdated() {
        // The field is stored first so that refreshKeyguardSwitch and initWallpaperSettings see the new
        // value.
        keyguardSettings.keyguardEnabled = KeyguardPreferences.isKeyguardSwitchOn(keyguardSettings.getApplicationContext());
        keyguardSettings.refreshKeyguardSwitch(keyguardSettings.keyguardEnabled);
        // Runs after the switch refresh, so the wallpaper section is rebuilt last.
        keyguardSettings.initWallpaperSettings();
    }
}
