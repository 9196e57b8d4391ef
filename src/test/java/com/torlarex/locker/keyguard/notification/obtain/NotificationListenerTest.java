package com.torlarex.locker.keyguard.notification.obtain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.torlarex.locker.keyguard.HKWallpaperKeyguardService;
import com.torlarex.locker.notification.NotificationItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posted notifications reach the repository; one or all are cancelled from the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WowNotificationListenerService service;
    private NotificationRepository repository;

    @Before
    public void setUp() {
        repository = NotificationRepository.getInstance(app);
        repository.setNotifications(new ArrayList<NotificationItem>());
        service = Robolectric.buildService(WowNotificationListenerService.class).create().get();
    }

    private StatusBarNotification post(String pkg, int id, CharSequence title, String text) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        shadowOf(service).addActiveNotification(pkg, id, notification);
        StatusBarNotification posted = null;
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getId() == id && sbn.getPackageName().equals(pkg)) {
                posted = sbn;
            }
        }
        service.onNotificationPosted(posted);
        shadowOf(Looper.getMainLooper()).idle();
        return posted;
    }

    @Test
    public void postedNotificationsReachTheRepository() {
        service.onBind(new Intent(NotificationListenerService.SERVICE_INTERFACE));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HKWallpaperKeyguardService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("show_keyguard", false));

        SpannableString styled = new SpannableString("Anna");
        styled.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4, 0);
        StatusBarNotification chat = post("com.example.chat", 7, styled, "see you at 8");
        post("com.example.mail", 7, "Mail", "2 new");
        List<NotificationItem> items = repository.getNotifications();
        assertEquals(2, items.size());
        assertEquals("Anna", items.get(0).getTitle());
        assertEquals("see you at 8", items.get(0).getContent());

        // the system removes the chat: only its own entry goes, not the mail with the same id
        service.onNotificationRemoved(chat);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, items.size());
        assertEquals("com.example.mail", repository.getNotifications().get(0).getGroupKey());
    }

    @Test
    public void cancelsOneThenAll() {
        post("com.example.chat", 1, "Anna", "hi");
        post("com.example.chat", 2, "Ben", "hello");
        post("com.example.mail", 3, "Mail", "2 new");
        repository.sendCancelBroadcast(app, repository.findNotificationById(2, "com.example.chat"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, repository.getNotifications().size());
        assertEquals(2, service.getActiveNotifications().length);
        repository.sendCancelAllBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, repository.getNotifications().size());
    }

    @Test
    public void cancelTakesTheItemOfItsOwnPackage() {
        post("com.example.chat", 7, "Anna", "hi");
        post("com.example.mail", 7, "Mail", "2 new");
        repository.sendCancelBroadcast(app, repository.getNotifications().get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals("com.example.chat", service.getActiveNotifications()[0].getPackageName());
    }
}
