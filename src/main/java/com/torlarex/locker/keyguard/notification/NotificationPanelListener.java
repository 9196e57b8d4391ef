/*
 * Receives repository callbacks and moves them onto the panel's UI thread with View.post, where
 * NotificationUpdateTask adds one item or, for a null item, reloads the whole list, and
 * NotificationRemoveTask removes an item from the stack.
 */
package com.torlarex.locker.keyguard.notification;

import android.util.Log;

import com.torlarex.locker.keyguard.notification.obtain.NotificationCallback;
import com.torlarex.locker.notification.NotificationItem;

class NotificationPanelListener implements NotificationCallback {

    final NotificationPanelView panel;

    NotificationPanelListener(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void onNotificationAdded(NotificationItem notification) {
        panel.post(new NotificationUpdateTask(this, notification));
    }

    @Override
    public void onNotificationRemoved(NotificationItem notification) {
        // getPriority holds the notification id taken from StatusBarNotification.getId in the
        // listener service, hence the label.
        Log.d("DEBUG_NOTI_CLICK", "onNotificationRemoved notiId=" + notification.getPriority());
        panel.post(new NotificationRemoveTask(this, notification));
    }
}
