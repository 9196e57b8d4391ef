package com.torlarex.locker.keyguard.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.torlarex.locker.R;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.LockScreen;
import com.torlarex.locker.keyguard.TestHost;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.notification.obtain.NotificationRepository;
import com.torlarex.locker.keyguard.view.panel.PanelManager;
import com.torlarex.locker.notification.NotificationItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/** The pull-down panel lists the notifications, a swipe dismisses one (on the lock screen too), clear-all empties it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPanelTest {

    @After
    public void stopLockScreen() {
        TestHost.stop();
    }

    static NotificationItem item(int id, String pkg, boolean clearable) {
        NotificationItem item = new NotificationItem();
        item.setPriority(id);
        item.setGroupKey(pkg);
        item.setTitle("title " + id);
        item.setContent("text " + id);
        item.setClearable(clearable);
        return item;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> broadcasts(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction() + ":" + intent.getIntExtra("cancel_notification", -1));
        }
        return actions;
    }

    @Test
    public void listsSwipesAndClears() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationRepository repository = NotificationRepository.getInstance(app);
        List<NotificationItem> items = new ArrayList<>();
        items.add(item(1, "com.example.a", true));
        items.add(item(2, "com.example.b", false));
        repository.setNotifications(items);
        Activity activity = Robolectric.setupActivity(Activity.class);
        NotificationPanelView panel = (NotificationPanelView) PanelManager.createPanel(activity);
        activity.setContentView(panel);
        idle(100);
        panel.setExpanded(true);
        NotificationStackScrollLayout stack = panel.findViewById(R.id.notification_stack);
        assertEquals(2, stack.getChildCount());
        // a notification posted while the panel is open comes in on top, its time on the 24-hour clock
        ShadowSettings.set24HourTimeFormat(true);
        Calendar when = Calendar.getInstance();
        when.set(Calendar.HOUR_OF_DAY, 13);
        when.set(Calendar.MINUTE, 5);
        NotificationItem third = item(3, "com.example.c", true);
        third.setWhen(when.getTimeInMillis());
        repository.addNotification(third);
        idle(100);
        assertEquals(3, stack.getChildCount());
        ExpandableNotificationRow top = (ExpandableNotificationRow) stack.getChildAt(0);
        assertEquals("title 3", ((android.widget.TextView) top.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("13:05", ((android.widget.TextView) top.findViewById(R.id.notification_time)).getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.notification_clear_all).getVisibility());

        // swipe the new row to the right: it leaves, and the listener service is asked to cancel it
        float y = top.getTranslationY() + top.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float[] xs = {10, 60, 150, 280};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, xs[i], y, 0));
        }
        idle(1000);
        assertEquals(2, stack.getChildCount());
        assertEquals("com.android.wowlocker.notification.CANCEL_NOTIFICATION:3", broadcasts(app).get(0));

        // clear-all sweeps the rows out one after another, then cancels everything
        panel.findViewById(R.id.notification_clear_all).performClick();
        // a frame starts the rows' animations; the clock then runs past their end
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < stack.getChildCount(); i++) {
            stack.getChildAt(i).getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis() + 5000, new Transformation());
        }
        idle(500);
        assertEquals(0, stack.getChildCount());
        assertEquals(View.GONE, panel.findViewById(R.id.notification_clear_all).getVisibility());
        assertEquals("com.android.wowlocker.notification.CANCEL_ALL_NOTIFICATION:-1", broadcasts(app).get(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void rowSwipeOnTheLockScreenLeavesTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.todaysWallpapers(app, 2, false);
        KeyguardPreferences.setStatusBarSwitch(app, true); // the panel shows with the status bar
        TestHost.start().onScreenTurnedOff();
        TestHost.waitForLoad();
        int wallpaper = KeyguardUiController.getInstance().getCurrentWallpaper().getImgId();
        List<NotificationItem> items = new ArrayList<>();
        items.add(item(1, "com.example.a", true));
        items.add(item(2, "com.example.b", true));
        NotificationRepository.getInstance(app).setNotifications(items);
        idle(100);
        PanelManager.getInstance().getPanelView().setExpanded(true);
        View host = LockScreen.layOut(LockScreen.hostView());
        NotificationStackScrollLayout stack = host.findViewById(R.id.notification_stack);
        int[] row = new int[2];
        stack.getChildAt(0).getLocationInWindow(row);
        LockScreen.drag(host, 900, row[1] + 20, 100, row[1] + 20);
        LockScreen.frames(host);
        assertEquals(wallpaper, KeyguardUiController.getInstance().getCurrentWallpaper().getImgId());
        assertEquals(1, stack.getChildCount());
        assertEquals("com.android.wowlocker.notification.CANCEL_NOTIFICATION:2", broadcasts(app).get(0));
    }
}
