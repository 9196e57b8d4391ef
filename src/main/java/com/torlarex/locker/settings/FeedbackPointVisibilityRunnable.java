/*
 * Shows or hides the activity's settings update point for the feedback indicator. Showing happens
 * at once. Hiding first checks the update-point and auto-start preferences, since those indicators
 * use the same view.
 */
package com.torlarex.locker.settings;

import android.view.View;

import com.torlarex.locker.data.KeyguardPreferences;

class FeedbackPointVisibilityRunnable implements Runnable {

    final CategoryActivity activity;
    final boolean visible;

    FeedbackPointVisibilityRunnable(CategoryActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        // The request is fixed when the runnable is built, so a show and a hide each need their
        // own instance.
        if (visible) {
            activity.settingUpdatePoint.setVisibility(View.VISIBLE);
        } else {
            // Hide the point only when no other indicator still needs it
            if (!KeyguardPreferences.isAccortWithUpdatePoint(activity.getApplicationContext())
                    && !KeyguardPreferences.isSaveWhetherAutoStartPoint(activity.getApplicationContext())) {
                activity.settingUpdatePoint.setVisibility(View.GONE);
            }
        }
    }
}
