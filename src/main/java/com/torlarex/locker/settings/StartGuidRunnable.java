/*
 * Opens the guide reminder dialog activity from the given context, passing the tip text in the
 * "guid_dialog_check_tip" extra.
 */
package com.torlarex.locker.settings;

import android.content.Context;
import android.content.Intent;

class StartGuidRunnable implements Runnable {
    final KeyguardSettingsActivity keyguardSettings;
    final Context context;
    final boolean newTask;
    final String tip;

    StartGuidRunnable(KeyguardSettingsActivity keyguardSettingsActivity, Context context, boolean newTask, String tip) {
        this.keyguardSettings = keyguardSettingsActivity;
        this.context = context;
        this.newTask = newTask;
        this.tip = tip;
    }

    public void run() {
        Intent intent = new Intent(this.context, GuidRemindDialogActivity.class);
        if (this.newTask) {
            // Needed when the context is not an activity, because starting an activity from a
            // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("guid_dialog_check_tip", this.tip);
        this.context.startActivity(intent);
    }
}
