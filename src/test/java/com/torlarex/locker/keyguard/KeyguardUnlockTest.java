package com.torlarex.locker.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.security.HKBouncerPage;
import com.torlarex.locker.keyguard.security.NumPadKey;
import com.torlarex.locker.keyguard.view.panel.PanelManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A swipe up unlocks, the PIN security mode, the status bar over the overlay. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardUnlockTest {
    private final Application app = LockScreen.app();

    @After
    public void tearDown() {
        KeyguardPreferences.setSecurityMode(app, 0);
        TestHost.stop();
    }

    private View showLockScreen() {
        KeyguardHostManager host = TestHost.start();
        host.onScreenTurnedOff();
        TestHost.idle(100);
        return LockScreen.layOut(KeyguardViewHostManager.getInstance().getHostView());
    }

    private static void swipeUp(View view) {
        LockScreen.drag(view, 540, 1600, 540, 700);
        TestHost.idle(1000);
    }

    @Test
    public void swipeUpUnlocks() {
        View host = showLockScreen();
        assertEquals(View.VISIBLE, host.getVisibility());
        swipeUp(host);
        assertEquals(View.GONE, host.getVisibility());
    }

    @Test
    public void pinModeAsksForThePinBeforeUnlocking() {
        KeyguardPreferences.setSecurityMode(app, 1);
        KeyguardPreferences.setSecurityNumeral(app, "2580");
        View host = showLockScreen();
        swipeUp(host);
        HKBouncerPage bouncer = TestHost.find(host, HKBouncerPage.class);
        assertTrue(bouncer.getShowSecurity());
        assertEquals(View.VISIBLE, host.getVisibility());
        for (char digit : "2580".toCharArray()) {
            key(bouncer, String.valueOf(digit)).performClick();
        }
        TestHost.idle(1000);
        assertEquals(View.GONE, host.getVisibility());
    }

    private static NumPadKey key(View root, String digit) {
        if (root instanceof NumPadKey && digit.equals(((TextView) root).getText().toString())) {
            return (NumPadKey) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumPadKey found = key(((ViewGroup) root).getChildAt(i), digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void statusBarSwitchHidesTheSystemBarAndShowsTheLockScreensOwn() {
        KeyguardPreferences.setStatusBarSwitch(app, true);
        View host = showLockScreen();
        assertTrue((host.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, PanelManager.getInstance().getPanelView().getVisibility());
        KeyguardHostManager.getInstance(app).showStatusBar();
        assertEquals(0, host.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        KeyguardPreferences.setStatusBarSwitch(app, false);
    }
}
