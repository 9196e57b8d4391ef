/*
 * Runs on the panel's UI thread after NotificationPanelListener posts it, and removes from the
 * panel's notification stack the same item the repository reported as removed.
 */
package com.torlarex.locker.keyguard.notification;

import com.torlarex.locker.notification.NotificationItem;

class NotificationRemoveTask implements Runnable {

    final NotificationPanelListener listener;
    final NotificationItem notification;

    NotificationRemoveTask(NotificationPanelListener notificationPanelListener, NotificationItem notificationInfo) {
        this.listener = notificationPanelListener;
        this.notification = notificationInfo;
    }

    @Override
    public void run() {
        listener.panel.notificationStack.removeNotification(notification);
    }
}
