/*
 * Decides what happens when the category animation ends. If the overlay permission is already
 * granted, the guide finishes. Without it, Xiaomi devices and Flyme OS 4 builds are sent to the
 * permission request with the activity's handler and code 1; every other device finishes the
 * guide. The start, cancel and repeat callbacks do nothing.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;
import android.os.Build;

import com.torlarex.locker.util.OverlayPermissionUtil;

class CategoryAnimEndListener implements Animator.AnimatorListener {

    final CategoryActivity activity;

    CategoryAnimEndListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The permission check and request use the static CategoryActivity.instance rather than
        // the activity field, so that instance must be set by the time the animation ends.
        if (!OverlayPermissionUtil.hasOverlayPermission(CategoryActivity.instance)) {
            // Xiaomi and Flyme OS 4 devices get the permission request instead of finishing right away
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                OverlayPermissionUtil.requestOverlayPermission(CategoryActivity.instance, activity.handler, 1);
            } else if (Build.DISPLAY.startsWith("Flyme OS 4")) {
                OverlayPermissionUtil.requestOverlayPermission(CategoryActivity.instance, activity.handler, 1);
            } else {
                activity.finishGuide();
            }
        } else {
            activity.finishGuide();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
