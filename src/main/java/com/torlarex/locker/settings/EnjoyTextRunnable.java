/*
 * When the experience lock flag is off, disables the guide view's enjoy text. When the flag is on,
 * it allows the category animation and schedules it with no delay.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.data.KeyguardPreferences;

class EnjoyTextRunnable implements Runnable {

    final CategoryActivity activity;

    EnjoyTextRunnable(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!KeyguardPreferences.getExperienceLockFlag()) {
            // guidView can be null, and then nothing changes.
            if (activity.guidView != null) {
                activity.guidView.setEnjoyTextEnable(false);
            }
        } else {
            activity.allowCategoryAnim = true;
            activity.scheduleShowAnim(0);
        }
    }
}
