/*
 * Shows or hides the feedback point in two places on the settings screen: the header's feedback
 * point and the update point inside the feedback button.
 */
package com.torlarex.locker.settings;

import android.view.View;

import com.torlarex.locker.R;

class FeedbackPointRunnable implements Runnable {
    final boolean visible;
    final KeyguardSettingsActivity keyguardSettings;

    FeedbackPointRunnable(KeyguardSettingsActivity keyguardSettingsActivity, boolean visible) {
        this.keyguardSettings = keyguardSettingsActivity;
        this.visible = visible;
    }

    public void run() {
        int i;
        // 0 is View.VISIBLE and 8 is View.GONE; the same value is applied to both views.
        this.keyguardSettings.findViewById(R.id.header_feedback_point).setVisibility(this.visible ? 0 : 8);
        // The lookup is scoped to the feedback button because the praise button holds a view with
        // the same point id.
        View pointView = this.keyguardSettings.findViewById(R.id.amiLocker_feedbackBtn).findViewById(R.id.praise_btn_update_point);
        if (this.visible) {
            i = 0;
        } else {
            i = 8;
        }
        pointView.setVisibility(i);
    }
}
