/*
 * Bridges the system notification listener to NotificationRepository. Posted and removed
 * notifications are converted to NotificationItem inside the callback and handed to the repository
 * by tasks on a main-looper handler, and binding starts the keyguard service and queues a full
 * reload of active notifications. A receiver registered in onCreate and unregistered in onDestroy
 * turns the repository's cancel broadcasts into cancel calls on this service.
 */
package com.torlarex.locker.keyguard.notification.obtain;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.torlarex.locker.keyguard.HKWallpaperKeyguardService;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.notification.NotificationItem;

@SuppressLint("NewApi")
public class WowNotificationListenerService extends NotificationListenerService {

    /**
     * Every repository update from this service goes through this handler, so adds, removals and
     * full reloads run on the main thread in the order they were posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    BroadcastReceiver cancelReceiver = new CancelNotificationReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        AppDebugLogger.debug("WowNotificationListenerService", "onCreate -> ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.android.wowlocker.notification.CANCEL_NOTIFICATION");
        intentFilter
                .addAction("com.android.wowlocker.notification.CANCEL_ALL_NOTIFICATION");
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps away from
        // the receiver; older versions use the plain form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(cancelReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, intentFilter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The keyguard service is started before the reload is queued; the reload itself runs
        // later on the handler.
        startKeyguardService();
        refreshActiveNotifications();
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(cancelReceiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        NotificationItem notificationItem = toNotificationInfo(sbn);
        mHandler.post(new AddNotificationTask(this, notificationItem));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        NotificationItem notificationItem = toNotificationInfo(sbn);
        mHandler.post(new RemoveNotificationTask(this, notificationItem));
    }

    private void startKeyguardService() {
        Context appContext = getApplicationContext();
        Intent serviceIntent = new Intent(appContext, HKWallpaperKeyguardService.class);
        // elapsedRealtime counts milliseconds since boot, including sleep; e.g. 90 s after boot
        // gives 90000, under 120000, so show_keyguard is set.
        long bootDuration = SystemClock.elapsedRealtime();
        // within two minutes after boot
        if (bootDuration < 1000 * 60 * 2) {
            serviceIntent.putExtra("show_keyguard", true);
        }
        appContext.startService(serviceIntent);
    }

    final void refreshActiveNotifications() {
        mHandler.post(new LoadActiveNotificationsTask(this));
    }

    final NotificationItem toNotificationInfo(StatusBarNotification sbn) {
        NotificationItem notificationItem = new NotificationItem();
        // The id goes into priority and the package into groupKey; together they are the key the
        // repository matches on and the cancel receiver looks up.
        notificationItem.setPriority(sbn.getId());
        notificationItem.setClearable(sbn.isClearable());
        notificationItem.setOngoing(sbn.isOngoing());
        notificationItem.setGroupKey(sbn.getPackageName());
        notificationItem.setWhen(sbn.getNotification().when);
        notificationItem.setPendingIntent(sbn.getNotification().contentIntent);
        Bundle extras = sbn.getNotification().extras;
        // Title and text are CharSequences (styled text is no String).
        String nTitle = toText(extras.getCharSequence(Notification.EXTRA_TITLE));
        String nContent = toText(extras.getCharSequence(Notification.EXTRA_TEXT));
        int nIconResId = extras.getInt(Notification.EXTRA_SMALL_ICON);

        Drawable nIcon = null;
        // The icon is the package's application icon, or null when the package is not found.
        nIcon = loadAppIcon(sbn.getPackageName(), nIconResId);

        notificationItem.setTitle(nTitle);
        notificationItem.setContent(nContent);
        notificationItem.setIcon(nIcon);

        // getKey is used only above API 20, so older versions leave the key unset and
        // cancelNotificationItem falls back to package and id.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            notificationItem.setKey(sbn.getKey());
        }

        return notificationItem;
    }

    final void cancelNotificationItem(NotificationItem notificationItem) {
        if (android.os.Build.VERSION.SDK_INT > 20) {
            cancelNotification(notificationItem.getKey());
        } else {
            // The tag is passed as null, so this form targets a notification posted without a tag.
            cancelNotification(notificationItem.getGroupKey(), null, notificationItem.getPriority());
        }
    }

    /**
     * Null stays null; any other CharSequence loses its styling.
     */
    private static String toText(CharSequence text) {
        return text == null ? null : text.toString();
    }

    private Drawable loadAppIcon(String packageName, int resId) {
        Drawable d = null;
        try {
            // The exception is printed, not thrown, and the method returns null.
            d = getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return d;
    }


}
