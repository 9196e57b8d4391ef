/*
 * Click listener that closes the guide reminder dialog by finishing its activity; nothing is saved
 * or reported first.
 */
package com.torlarex.locker.settings;

import android.view.View;

class GuidCloseListener implements View.OnClickListener {
    final GuidRemindDialogActivity guidRemindActivity;

    GuidCloseListener(GuidRemindDialogActivity guidRemindDialogActivity) {
        this.guidRemindActivity = guidRemindDialogActivity;
    }

    public void onClick(View v) {
        this.guidRemindActivity.finish();
    }
}
