/*
 * Shows or hides the activity's settings update point for the auto-start indicator. Showing
 * happens at once. Hiding first checks the feedback red dot and update-point preferences, since
 * those indicators use the same view.
 */
package com.torlarex.locker.settings;

import android.view.View;

import com.torlarex.locker.data.KeyguardPreferences;

class AutoStartPointVisibilityRunnable implements Runnable {

    final CategoryActivity activity;
    final boolean visible;

    AutoStartPointVisibilityRunnable(CategoryActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        // The request is fixed when the runnable is built, so showing and hiding each need their
        // own instance.
        if (visible) {
            activity.settingUpdatePoint.setVisibility(View.VISIBLE);
        } else {
            // Hide the point only when no other indicator still needs it
            if (!KeyguardPreferences.isShowFeedbackReddot(activity.getApplicationContext())
                    && !KeyguardPreferences.isAccortWithUpdatePoint(activity.getApplicationContext())) {
                activity.settingUpdatePoint.setVisibility(View.GONE);
            }
        }
    }
}
