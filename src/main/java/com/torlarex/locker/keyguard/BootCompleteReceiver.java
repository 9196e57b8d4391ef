/*
 * Broadcast receiver the manager registers for boot-completed broadcasts; on each broadcast it
 * only writes an error-level log line under the manager's tag.
 */
package com.torlarex.locker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BootCompleteReceiver extends BroadcastReceiver {

    final KeyguardViewHostManager manager;

    BootCompleteReceiver(KeyguardViewHostManager manager) {
        this.manager = manager;
    }

    public void onReceive(Context context, Intent intent) {
        Log.e(manager.TAG, "createNotification----" + "bootCompleteReceiver");
    }
}
