/*
 * Keeps the settings screen's SelectedBar in step with preferences. When the limit date size
 * preference changes, it rereads the size and the data limit and reselects the matching items.
 */
package com.torlarex.locker.settings;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.data.KeyguardPreferences;

class SettingsConfigListener implements AppPreferences.PreferenceChangeListener {
    final KeyguardSettingsActivity keyguardSettings;

    SettingsConfigListener(KeyguardSettingsActivity keyguardSettingsActivity) {
        this.keyguardSettings = keyguardSettingsActivity;
    }

    @Override
    public void onPreferenceChanged(String key, String value) {
        // Both values are read from KeyguardPreferences rather than from the value argument;
        // nothing happens while selectedBar is null.
        if (key.equals(KeyguardPreferences.getLimitDateSizeKey()) && keyguardSettings.selectedBar != null) {
            String str = KeyguardPreferences.getLimitDateSize(keyguardSettings.getApplicationContext());
            float f = KeyguardPreferences.getLimitData(keyguardSettings.getApplicationContext());
            keyguardSettings.selectedBar.setSelectedItems(str, f, true);
        }
    }
}
