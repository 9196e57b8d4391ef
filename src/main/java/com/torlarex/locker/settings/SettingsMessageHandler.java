/*
 * Relays message codes to the settings activity on the constructing thread's looper, which the
 * no-argument Handler constructor binds.
 */
package com.torlarex.locker.settings;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Code 2 starts the keyguard service. Code 4 sets the icon. Everything else is ignored.
 */
class SettingsMessageHandler extends Handler {
    final KeyguardSettingsActivity keyguardSettings;

    SettingsMessageHandler(KeyguardSettingsActivity keyguardSettings) {
        this.keyguardSettings = keyguardSettings;
    }

    public void handleMessage(Message message) {
        if (message.what == 2) {
            keyguardSettings.startKeyguardService();
        } else if (message.what == 4 && message.obj instanceof Drawable) {
            // Reached only when obj passed the instanceof check, so a null or non-Drawable obj
            // never gets here and this cast cannot throw.
            keyguardSettings.setWindowBackground((Drawable) message.obj);
        }
    }
}
