/*
 * Answers the lock screen's haptic and sound feedback queries from system settings. init must run
 * before either query because it sets the audio manager and the content resolver. Each query
 * treats a missing or non-numeric setting as enabled.
 */
package com.quadetia.lockscreen.load.qiku;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.quadetia.engine.data.LockManagerFactory;

/**
 * Settings requirement
 */

public final class FeedbackSettings extends LockManagerFactory {

    @Override
    public final void init(Context context) {
        super.init(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        contentResolver = mContext.getContentResolver();
    }

    private AudioManager audioManager;

    private ContentResolver contentResolver;

    @Override
    public final boolean isHapticFeedbackEnabled() {
        // A missing setting makes Integer.valueOf throw, which leaves i at 1, so feedback counts
        // as on. A setting of "0" gives false.
        int i = 1;
        try {
            i = Integer.valueOf(Settings.System.getString(contentResolver,
                    Settings.System.HAPTIC_FEEDBACK_ENABLED));
        } catch (Exception e) {
        }
        return i == 1;
    }

    @Override
    public final boolean isLockSoundEnabled() {
        int i = 1;
        try {
            i = Integer.valueOf(Settings.System.getString(contentResolver,
                    "lockscreen_sounds_enabled"));
        } catch (Exception e) {
        }
        // Both checks must pass. A vibrate ringer mode still counts as not silent, so "1" with
        // vibrate gives true.
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                && i == 1;

    }

}
