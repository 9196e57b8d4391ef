/*
 * Handles a tap on the clear control by logging a "clean_notification" analytics event first and
 * then asking the stack layout to clear all notifications.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.View;

import com.torlarex.locker.analytics.EventReporter;

class ClearNotificationClickListener implements View.OnClickListener {

    final NotificationStackScrollLayout stackLayout;

    ClearNotificationClickListener(NotificationStackScrollLayout stackScrollLayout) {
        this.stackLayout = stackScrollLayout;
    }

    @Override
    public void onClick(View view) {
        EventReporter.onEvent(stackLayout.getContext(), "clean_notification");
        this.stackLayout.clearAllNotifications();
    }
}
