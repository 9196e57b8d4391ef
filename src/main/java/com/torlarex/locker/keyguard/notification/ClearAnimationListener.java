/*
 * Drives the clear-all sequence: when the animation starts it schedules hiding the clear-all view,
 * and when it ends it empties the stack layout and, 100 ms later, starts the PostClearTask chain
 * that ends in the cancel-all broadcast.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {

    final NotificationStackScrollLayout stackLayout;

    ClearAnimationListener(NotificationStackScrollLayout stackScrollLayout) {
        this.stackLayout = stackScrollLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The delay is 66 ms per child after the first, e.g. 4 children give 198 ms; with no
        // children it is negative, which Handler treats as zero.
        this.stackLayout.postDelayed(new HideEmptyViewTask(this), (long) ((this.stackLayout.getChildCount() - 1) * 66));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Views are removed before PostClearTask is queued, so the cancel broadcast follows the
        // visual clear.
        this.stackLayout.removeAllViews();
        this.stackLayout.mHandler.postDelayed(new PostClearTask(this), 100L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
