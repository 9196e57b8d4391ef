package com.torlarex.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torlarex.locker.keyguard.HKWallpaperKeyguardService;
import com.torlarex.locker.keyguard.LockScreen;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.settings.CategoryActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.WallpaperServer;

/**
 * The app's start under Robolectric (README): the replacement wallpaper server runs on the example
 * folder, the user opens the app's launcher screen (left as target/start-launcher.png), which starts
 * the lock-screen service; the screen goes off and on again, and the lock screen is left as
 * target/start-lockscreen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void lockScreen() throws Exception {
        WallpaperServer server = WallpaperServer.start(new File("stubs/wallpapers"), 0);
        System.setProperty("storylocker.server", server.getBaseUrl());
        Application app = LockScreen.app();
        // The phone is on Wi-Fi, where the wallpaper download needs no data allowance.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LockScreen.bindDownloadService();
        // The user taps the app's icon: Android opens the launcher activity that the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        CategoryActivity launcher = Robolectric.buildActivity(CategoryActivity.class, launch).setup().get();
        // Its welcome page plays, then the first-run guide shows over the categories.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        LockScreen.screenshot(launcher.getWindow().getDecorView(), "start-launcher");
        // The launcher starts the lock-screen service (after a reboot, the boot receiver does).
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HKWallpaperKeyguardService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(HKWallpaperKeyguardService.class, started).create().startCommand(0, 1);
        // The first download cycle fetches the example wallpapers; the lock screen lists them.
        for (int i = 0; i < 40 && KeyguardUiController.getInstance().getListWallpaper() == null; i++) {
            LockScreen.idle();
        }
        // The user taps "Enjoy" on the guide (its text takes the taps): the first run is done.
        ((ViewGroup) launcher.findViewById(R.id.keyguard_guide_view_enjoy)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreen.idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        LockScreen.idle();
        LockScreen.screenshot(LockScreen.hostView(), "start-lockscreen");
        server.stop();
        assertEquals(View.VISIBLE, LockScreen.hostView().getVisibility());
    }
}
