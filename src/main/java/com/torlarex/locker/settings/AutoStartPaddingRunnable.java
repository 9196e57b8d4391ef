/*
 * Makes the auto-start row on KeyguardSettingsActivity match a switch state. When the switch is
 * on, the point view is shown and the first line gets the wider auto-start left padding. When it
 * is off, the point is hidden and the standard item padding is used.
 */
package com.torlarex.locker.settings;

import android.view.View;

import com.torlarex.locker.R;

class AutoStartPaddingRunnable implements Runnable {
    final boolean switchOn;
    final KeyguardSettingsActivity keyguardSettings;

    AutoStartPaddingRunnable(KeyguardSettingsActivity keyguardSettingsActivity, boolean switchOn) {
        this.keyguardSettings = keyguardSettingsActivity;
        this.switchOn = switchOn;
    }

    public void run() {
        int visibility;
        View pointView = this.keyguardSettings.findViewById(R.id.setting_auto_start_point);
        if (this.switchOn) {
            // View.VISIBLE; the else branch uses View.GONE.
            visibility = 0;
        } else {
            visibility = 8;
        }
        pointView.setVisibility(visibility);
        if (this.switchOn) {
            // Only the left padding is set; top, right and bottom are reset to zero in both
            // branches.
            this.keyguardSettings.autoStartFirstLine.setPadding(this.keyguardSettings.getResources().getDimensionPixelSize(R.dimen.setting_auto_start_firstline_layout_padding), 0, 0, 0);
        } else {
            this.keyguardSettings.autoStartFirstLine.setPadding(this.keyguardSettings.getResources().getDimensionPixelSize(R.dimen.amiLocker_item_padding), 0, 0, 0);
        }
    }
}
