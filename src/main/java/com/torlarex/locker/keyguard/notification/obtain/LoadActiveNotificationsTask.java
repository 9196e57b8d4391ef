/*
 * Rebuilds the repository from the service's active notifications: each StatusBarNotification is
 * converted to a NotificationItem, and the new list replaces the repository's, which then tells
 * its callback to reload.
 */
package com.torlarex.locker.keyguard.notification.obtain;

import android.service.notification.StatusBarNotification;

import com.torlarex.locker.notification.NotificationItem;

import java.util.ArrayList;
import java.util.List;

class LoadActiveNotificationsTask implements Runnable {

    final WowNotificationListenerService service;

    LoadActiveNotificationsTask(WowNotificationListenerService notificationListenerService) {
        this.service = notificationListenerService;
    }

    @Override
    public void run() {
        try {
            List<NotificationItem> activeNotifications = new ArrayList<>();
            StatusBarNotification[] activeNotifys = this.service.getActiveNotifications();

            // A null array still stores an empty list, clearing the repository.
            if (activeNotifys != null) {
                for (StatusBarNotification notification : activeNotifys) {
                    NotificationItem item = this.service.toNotificationInfo(notification);
                    activeNotifications.add(item);
                }
            }
            NotificationRepository.getInstance(this.service.getApplication()).setNotifications(activeNotifications);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
