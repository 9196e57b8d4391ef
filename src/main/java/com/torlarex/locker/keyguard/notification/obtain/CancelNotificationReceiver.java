/*
 * Handles the repository's cancel broadcasts inside the listener service: a single cancel looks
 * the item up by id and package and cancels it, a cancel-all calls cancelAllNotifications, and for
 * any received intent the active list is then reloaded.
 */
package com.torlarex.locker.keyguard.notification.obtain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torlarex.locker.notification.NotificationItem;

class CancelNotificationReceiver extends BroadcastReceiver {

    final WowNotificationListenerService service;

    CancelNotificationReceiver(WowNotificationListenerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.android.wowlocker.notification.CANCEL_NOTIFICATION")) {
            // Bundle.getInt returns 0 when the extra is missing, so such an intent looks up id 0.
            int notifyId = intent.getExtras().getInt("cancel_notification");
            Log.d("DEBUG_NOTI_DELETE", "cancelNotification notiId=" + notifyId);
            String pkg = intent.getExtras().getString("cancel_notification_pkg");
            NotificationItem notificationItem = NotificationRepository.getInstance(service.getApplication()).findNotificationById(notifyId, pkg);
            // An item no longer in the repository is skipped, but the reload below still runs.
            if (notificationItem != null) {
                service.cancelNotificationItem(notificationItem);
            }
        }
        if (intent.getAction().equals("com.android.wowlocker.notification.CANCEL_ALL_NOTIFICATION")) {
            service.cancelAllNotifications();
        }
        service.refreshActiveNotifications();
    }
}
