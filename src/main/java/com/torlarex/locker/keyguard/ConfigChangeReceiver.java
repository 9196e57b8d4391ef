package com.torlarex.locker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Configuration changes (language, size) reach the lock-screen views through the manager.
 */
class ConfigChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardViewHostManager manager = KeyguardViewHostManager.getInstance();
        if (manager != null) {
            manager.postConfigChange();
        }
    }
}
