package com.torlarex.locker.keyguard.notification.obtain;

import com.torlarex.locker.notification.NotificationItem;

/**
 * The repository holds one callback at a time and calls it from whichever thread updates it.
 */
public interface NotificationCallback {
    // A null notification asks the listener to reload the whole list.
    void onNotificationAdded(NotificationItem notification);
    /**
     * Called after the item has been dropped from the repository list, even when no stored item
     * matched.
     */
    void onNotificationRemoved(NotificationItem notification);
}
