/*
 * Shows or hides the update point in three places on the settings screen at once: the about row,
 * the header's praise entry and the praise button.
 */
package com.torlarex.locker.settings;

import android.view.View;

import com.torlarex.locker.R;

class UpdatePointRunnable implements Runnable {
    final boolean visible;
    final KeyguardSettingsActivity keyguardSettings;

    UpdatePointRunnable(KeyguardSettingsActivity keyguardSettingsActivity, boolean visible) {
        this.keyguardSettings = keyguardSettingsActivity;
        this.visible = visible;
    }

    public void run() {
        int i;
        // 0 is View.VISIBLE and 8 is View.GONE for all three views.
        this.keyguardSettings.findViewById(R.id.setting_about_update_point).setVisibility(this.visible ? 0 : 8);
        this.keyguardSettings.findViewById(R.id.header_praise_update_point).setVisibility(this.visible ? 0 : 8);
        // The lookup is scoped to the praise button because the feedback button holds a view with
        // the same point id.
        View pointView = this.keyguardSettings.findViewById(R.id.amiLocker_praiseBtn).findViewById(R.id.praise_btn_update_point);
        if (this.visible) {
            i = 0;
        } else {
            i = 8;
        }
        pointView.setVisibility(i);
    }
}
