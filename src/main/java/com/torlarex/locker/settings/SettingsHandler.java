/*
 * Runs on the looper passed in for KeyguardSettingsActivity. Message 1 starts the wallpaper
 * alarms, sends message 2 to the activity's static handler and clears loadingFlag. Message 5
 * starts an async copy of the default wallpapers.
 */
package com.torlarex.locker.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torlarex.locker.keyguard.haokan.StoreHelper;
import com.torlarex.locker.keyguard.haokan.WallpaperAlarmManager;

class SettingsHandler extends Handler {
    final KeyguardSettingsActivity keyguardSettings;

    SettingsHandler(KeyguardSettingsActivity keyguardSettingsActivity, Looper looper) {
        super(looper);
        this.keyguardSettings = keyguardSettingsActivity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            WallpaperAlarmManager.getInstance(this.keyguardSettings.getApplicationContext()).startAlarms();
            KeyguardSettingsActivity.handler.sendEmptyMessage(2);
            // loadingFlag is cleared only after the alarms have started and message 2 has been
            // sent.
            this.keyguardSettings.loadingFlag.set(false);
        } else if (msg.what == 5) {
            StoreHelper.getInstance().copyDefaultWallpapersAsync(this.keyguardSettings.getApplicationContext());
        }
    }
}
