package com.torlarex.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.torlarex.locker.keyguard.BootReceiver;
import com.torlarex.locker.keyguard.HKWallpaperKeyguardService;
import com.torlarex.locker.keyguard.LockScreen;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

import java.io.File;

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
 * folder, the phone boots, the boot receiver starts the lock-screen service, the screen goes off
 * and on again, and the lock screen is left as target/start-lockscreen.png.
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
        // Android hands BOOT_COMPLETED to a new instance of the manifest's receiver.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        LockScreen.idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(HKWallpaperKeyguardService.class, started).create().startCommand(0, 1);
        // The first download cycle fetches the example wallpapers; the lock screen lists them.
        for (int i = 0; i < 40 && KeyguardUiController.getInstance().getListWallpaper() == null; i++) {
            LockScreen.idle();
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreen.idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        LockScreen.idle();
        LockScreen.screenshot(LockScreen.hostView(), "start-lockscreen");
        server.stop();
        assertEquals(View.VISIBLE, LockScreen.hostView().getVisibility());
    }
}
