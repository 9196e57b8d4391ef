package com.torlarex.locker.keyguard.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a swipe-dismiss: the row leaves the stack once it has slid out.
 */
class RowDismissListener extends AnimatorListenerAdapter {
    final NotificationStackScrollLayout stackLayout;
    final ExpandableNotificationRow row;

    RowDismissListener(NotificationStackScrollLayout stackLayout, ExpandableNotificationRow row) {
        this.stackLayout = stackLayout;
        this.row = row;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        stackLayout.onRowDismissed(row);
    }
}
