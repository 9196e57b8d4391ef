package com.torlarex.locker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the lock-screen service when the phone has booted, with the lock screen shown, as the
 * notification listener does in the first minutes after a boot.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent serviceIntent = new Intent(context.getApplicationContext(), HKWallpaperKeyguardService.class);
            serviceIntent.putExtra("show_keyguard", true);
            context.getApplicationContext().startService(serviceIntent);
        }
    }
}
