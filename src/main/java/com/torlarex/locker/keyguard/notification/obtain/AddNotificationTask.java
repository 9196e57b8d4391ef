/*
 * Runs on the listener service's main-looper handler and gives one converted notification to the
 * repository, which replaces an item with the same id and package or appends it.
 */
package com.torlarex.locker.keyguard.notification.obtain;

import com.torlarex.locker.notification.NotificationItem;

class AddNotificationTask implements Runnable {

    final WowNotificationListenerService service;
    final NotificationItem notification;

    AddNotificationTask(WowNotificationListenerService notificationListenerService, NotificationItem notificationInfo) {
        this.service = notificationListenerService;
        this.notification = notificationInfo;
    }

    @Override
    public void run() {
        NotificationRepository.getInstance(this.service.getApplication()).addNotification(this.notification);
    }
}
