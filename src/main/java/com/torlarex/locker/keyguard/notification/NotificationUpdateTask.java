/*
 * Posted by NotificationPanelListener, it applies one repository add callback to the panel on the
 * UI thread.
 */
package com.torlarex.locker.keyguard.notification;

import com.torlarex.locker.notification.NotificationItem;

class NotificationUpdateTask implements Runnable {

    final NotificationPanelListener listener;
    final NotificationItem notification;

    NotificationUpdateTask(NotificationPanelListener notificationPanelListener, NotificationItem notificationInfo) {
        this.listener = notificationPanelListener;
        this.notification = notificationInfo;
    }

    @Override
    public void run() {
        // Null is the repository's signal for a full reload; it sends null after setNotifications,
        // after setCallback, and when a posted item replaces one with the same id and package.
        if (notification == null) {
            listener.panel.refreshNotifications();
        } else {
            listener.panel.addNotification(notification);
        }
    }
}
