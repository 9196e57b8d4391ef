/*
 * Reacts to the wallpaper auto-update switch by updating the settings screen and storing the new
 * state in KeyguardPreferences. When the switch is turned off, it also flushes logs and opens the
 * close-reason survey for a result. In both cases it then re-registers the downloader's data,
 * unless the network client is in test mode.
 */
package com.torlarex.locker.settings;

import android.content.Intent;
import android.widget.CompoundButton;

import com.pritevik.storylocker.network.NetworkClient;
import com.pritevik.storylocker.statistics.EventReporter;
import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.torlarex.locker.debug.AppDebugLogger;

class AutoUpdateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final KeyguardSettingsActivity keyguardSettings;

    AutoUpdateSwitchListener(KeyguardSettingsActivity keyguardSettings) {
        this.keyguardSettings = keyguardSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The visibility update runs for both states, before either branch.
        keyguardSettings.setWallpaperUpdateVisible(isChecked);
        if (isChecked) {
            // enableWallpaperUpdate runs before the preference is stored as true.
            keyguardSettings.enableWallpaperUpdate();
            KeyguardPreferences.setWallpaperUpdateSwitch(keyguardSettings.getApplicationContext(), isChecked);
            keyguardSettings.keyguardSummary.setText(R.string.wallpaper_update_on);
        } else {
            KeyguardPreferences.setWallpaperUpdateSwitch(keyguardSettings.getApplicationContext(), false);
            keyguardSettings.keyguardSummary.setText(R.string.wallpaper_update_off);
            AppDebugLogger.debug("KeyguardSettingsActivity", "SwitcherAutoUpdate change ...uploadAllLog");
            EventReporter.flushLogs(keyguardSettings.getApplicationContext(), false);
            // The survey asks why; its "isclose" answer comes back to onActivityResult.
            keyguardSettings.startActivityForResult(new Intent(keyguardSettings, CloseWallpaperUpdateReasonActivity.class),
                    KeyguardSettingsActivity.RESULT_CLOSE_UPDATE);
        }
        // Skipped in test mode, so test runs do not re-register downloader data after a toggle.
        if (!NetworkClient.getInstance(keyguardSettings.getApplicationContext()).isTestMode()) {
            AppDebugLogger.debug("KeyguardSettingsActivity", "mSwitcherAutoUpdate registerData");
            HaokanWallpaperDownloader.getInstance(keyguardSettings.getApplicationContext()).registerData();
        }
    }
}
