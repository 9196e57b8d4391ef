package com.torlarex.locker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.torlarex.locker.LockerApplication;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.special.AlarmReceiver;
import com.torlarex.locker.keyguard.special.HKBlankActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Window and start, screen-off shows the lock screen, relock after Home, the on/off switch. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardServiceTest {
    private final Application app = LockScreen.app();
    private ServiceController<HKWallpaperKeyguardService> service;

    @Before
    public void setUp() {
        TestHost.clear(HomeRecentKeyReceiver.class, "instance");
        TestHost.start();
        KeyguardHostManager.release();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        TestHost.stop();
    }

    private View startService(Intent intent, int startId) {
        service = Robolectric.buildService(HKWallpaperKeyguardService.class, intent).create().startCommand(0, startId);
        TestHost.idle(200);
        return KeyguardViewHostManager.getInstance().getHostView();
    }

    private int windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews().size();
    }

    @Test
    public void bootStartsServiceWhichAddsOneHiddenWindowAndApplicationLoadsFlags() throws Exception {
        KeyguardPreferences.markExperienceLockClicked(app);
        KeyguardPreferences.setExperienceLockFlag(false);
        // an older install's database is taken over at the start
        File db = app.getDatabasePath("story_locker.db");
        db.delete();
        Files.write(app.getDatabasePath("haokan.db").toPath(), new byte[] {7});
        ((LockerApplication) app).onCreate();
        assertTrue(KeyguardPreferences.getExperienceLockFlag());
        assertEquals(1, db.length());
        assertFalse(app.getDatabasePath("haokan.db").exists());

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HKWallpaperKeyguardService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("show_keyguard", false));

        int before = windows();
        View host = startService(new Intent(), 1);
        assertEquals(before + 1, windows());
        assertEquals(View.GONE, host.getVisibility());
        // a service that the system recreates takes the old window out first
        startService(new Intent(), 1);
        assertEquals(before + 1, windows());
    }

    @Test
    public void firstStartEntersExperienceAndScreenOffShowsTheLockScreen() {
        KeyguardPreferences.setExperienceLockFlag(false);
        View host = startService(new Intent().putExtra("show_keyguard", true), 1);
        assertTrue(KeyguardPreferences.getExperienceLockFlag());
        assertEquals(View.VISIBLE, host.getVisibility());

        KeyguardViewHostManager.getInstance().getScreenController().hideKeyguard(true);
        assertEquals(View.GONE, host.getVisibility());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle(100);
        assertEquals(View.VISIBLE, host.getVisibility());
        assertEquals(HKBlankActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeKeyRelocksWhenARelockIsPending() {
        KeyguardPreferences.setExperienceLockFlag(true);
        View host = startService(new Intent(), 1);
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        app.sendBroadcast(home);
        TestHost.idle(100);
        assertEquals(View.GONE, host.getVisibility());

        AlarmReceiver.getInstance(app).setNeedRelock(true);
        app.sendBroadcast(home);
        TestHost.idle(100);
        assertEquals(View.VISIBLE, host.getVisibility());
        assertFalse(AlarmReceiver.getInstance(app).isNeedRelock());
    }

    @Test
    public void switchedOffLockScreenStaysHiddenAtScreenOff() {
        KeyguardPreferences.setExperienceLockFlag(true);
        View host = startService(new Intent(), 1);
        KeyguardPreferences.setKeyguardSwitch(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle(100);
        assertEquals(View.GONE, host.getVisibility());
        KeyguardPreferences.setKeyguardSwitch(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle(100);
        assertEquals(View.VISIBLE, host.getVisibility());
    }
}
