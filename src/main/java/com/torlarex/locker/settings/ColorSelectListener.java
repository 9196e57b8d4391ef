/*
 * Handles a selection on the SelectedBar by storing the chosen item's value as the data limit in
 * KeyguardPreferences, then reporting that same value to WallpaperStats.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.picturepage.widget.SelectedBar;
import com.torlarex.locker.analytics.WallpaperStats;

class ColorSelectListener implements SelectedBar.OnSelectedChangeListener {
    final KeyguardSettingsActivity keyguardSettings;

    ColorSelectListener(KeyguardSettingsActivity keyguardSettings) {
        this.keyguardSettings = keyguardSettings;
    }

    public void onSelectedChanged(SelectedBar.Item item) {
        // Stored before the report, so the statistic matches the saved setting.
        KeyguardPreferences.setLimitData(keyguardSettings.getApplicationContext(), item.value);
        WallpaperStats.reportDataLimit(keyguardSettings.getApplicationContext(), item.value);
    }
}
