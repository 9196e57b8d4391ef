/*
 * Holds the process-wide list of current notifications and a single callback. The listener service
 * feeds it through setNotifications, addNotification and removeNotification on its main-looper
 * handler, and each change is reported to the callback, null meaning reload everything. Items are
 * matched on getPriority, which holds the notification id, together with getGroupKey, which holds
 * the package name. The send methods go the other way, broadcasting cancel requests within this
 * app.
 */
package com.torlarex.locker.keyguard.notification.obtain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.notification.NotificationItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationRepository {

    private static final String TAG = NotificationRepository.class.getSimpleName();
    /**
     * Created lazily by getInstance; hasNotifications reads it directly and reports false before
     * the first getInstance call.
     */
    private static NotificationRepository instance;
    private NotificationCallback callback;
    /**
     * When built through getInstance this is the application context, so the singleton does not
     * hold on to an Activity.
     */
    private Context mContext;
    /**
     * Live list shared with callers: getNotifications returns it and setNotifications swaps in the
     * caller's list itself.
     */
    private List<NotificationItem> notifications = new ArrayList<NotificationItem>();

    public static NotificationRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationRepository(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationRepository(Context context) {
        this.mContext = context;
    }

    public void setNotifications(List<NotificationItem> list) {
        Log.d("DEBUG_WowNoti", "doNotificationsInit count=" + list.size());
        // The list is stored, not copied; the callback then receives null, the reload signal,
        // rather than one call per item.
        notifications = list;
        if (callback != null) {
            callback.onNotificationAdded(null);
        }
    }

    /**
     * Example: an item with id 5 from a package already holding id 5 replaces the old one at the
     * end of the list and triggers a full reload; any other item is appended, reported on its own
     * and counted by the "notification_get_new" event.
     */
    public void addNotification(NotificationItem notification) {
        if (notification != null) {
            NotificationItem oldNotifyItem = null;
            for (NotificationItem item : notifications) {
                if (item.getPriority() == notification.getPriority() && item.getGroupKey().equals(notification.getGroupKey())) {
                    oldNotifyItem = item;
                    AppDebugLogger.error(TAG, "received notification already exists, pkg:" + oldNotifyItem.getGroupKey());
                    break;
                }
            }
            if (oldNotifyItem != null) {
                notifications.remove(oldNotifyItem);
                notifications.add(notification);
                if (callback != null) {
                    callback.onNotificationAdded(null);
                }
            } else {
                notifications.add(notification);
                AppDebugLogger.error(TAG, "received new notification, pkg:" + notification.getGroupKey() + " size:" + notifications.size());
                if (callback != null) {
                    callback.onNotificationAdded(notification);
                }
                // The event is sent only for items not seen before, never for replacements.
                EventReporter.onEvent(this.mContext, "notification_get_new");
            }
        } else {
            AppDebugLogger.error(TAG, "received notification is null");
        }
    }

    public void removeNotification(NotificationItem notification) {
        // The item comes fresh from the service, so it is matched on id and package, as in
        // addNotification; the callback and the log run even when nothing matched.
        for (Iterator<NotificationItem> it = notifications.iterator(); it.hasNext(); ) {
            // Every matching item is removed, not just the first, through the iterator so removing
            // during the loop does not throw ConcurrentModificationException.
            NotificationItem item = it.next();
            if (item.getPriority() == notification.getPriority() && item.getGroupKey().equals(notification.getGroupKey())) {
                it.remove();
            }
        }
        if (callback != null) {
            callback.onNotificationRemoved(notification);
        }
        AppDebugLogger.error(TAG, "removed notification, pkg:" + notification.getGroupKey() + " size:" + notifications.size());
    }

    /**
     * Only one callback is kept, so a new one replaces the old and null stops reporting; the
     * immediate null call makes a new listener load the current list at once.
     */
    public void setCallback(NotificationCallback callback) {
        this.callback = callback;
        if (this.callback != null) {
            Log.d("DEBUG_WowNoti", "listenNotification");
            this.callback.onNotificationAdded(null);
        }
    }

    public List<NotificationItem> getNotifications() {
        return notifications;
    }

    public void sendCancelBroadcast(Context context, NotificationItem notification) {
        // A null item sends nothing.
        if (notification != null) {
            Bundle bundle = new Bundle();
            // The receiver looks the item up by this id and package.
            bundle.putInt("cancel_notification", notification.getPriority());
            bundle.putString("cancel_notification_pkg", notification.getGroupKey());
            Intent intent = new Intent();
            intent.setAction("com.android.wowlocker.notification.CANCEL_NOTIFICATION");
            // setPackage limits delivery to receivers in this app's package, where the listener
            // service registers CancelNotificationReceiver.
            intent.setPackage(context.getPackageName());
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Carries no extras; the receiver calls the service's cancelAllNotifications and then reloads.
     */
    public void sendCancelAllBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.android.wowlocker.notification.CANCEL_ALL_NOTIFICATION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Returns the first item with this id from this package, or null.
     */
    public NotificationItem findNotificationById(int notifyId, String pkg) {
        NotificationItem target = null;
        for (NotificationItem item : notifications) {
            if (item.getPriority() == notifyId && item.getGroupKey().equals(pkg)) {
                target = item;
                break;
            }
        }
        return target;
    }

    public static boolean hasNotifications() {
        // False both before the singleton exists and when its list is empty; it never creates the
        // instance.
        return instance != null && instance.getNotifications() != null && instance.getNotifications().size() > 0;
    }
}
