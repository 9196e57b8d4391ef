/*
 * Runs on the listener service's main-looper handler and passes one removed notification to the
 * repository, which deletes each item with the same id and package and reports the removal.
 */
package com.torlarex.locker.keyguard.notification.obtain;

import com.torlarex.locker.notification.NotificationItem;

class RemoveNotificationTask implements Runnable {

    final WowNotificationListenerService service;
    final NotificationItem notification;

    RemoveNotificationTask(WowNotificationListenerService notificationListenerService, NotificationItem notificationInfo) {
        this.service = notificationListenerService;
        this.notification = notificationInfo;
    }

    @Override
    public void run() {
        NotificationRepository.getInstance(this.service.getApplication()).removeNotification(this.notification);
    }
}
