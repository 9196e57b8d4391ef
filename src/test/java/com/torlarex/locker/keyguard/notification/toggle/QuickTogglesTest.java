package com.torlarex.locker.keyguard.notification.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.TestHost;
import com.torlarex.locker.keyguard.view.panel.PanelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The panel's quick toggles switch Wi-Fi, ringer and brightness, and open Settings for data and airplane mode. */
@RunWith(RobolectricTestRunner.class)
public class QuickTogglesTest {
    private Application app;
    private View panel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        TestHost.start();
        panel = PanelManager.getInstance().getPanelView();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private void click(int id) {
        panel.findViewById(id).performClick();
        TestHost.idle(300);
    }

    private int brightness() {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -100);
    }

    @Test
    public void eachToggleChangesItsSetting() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wasOn = wifi.isWifiEnabled();
        click(R.id.toggle_wlan_image);
        for (int i = 0; i < 100 && wifi.isWifiEnabled() == wasOn; i++) {
            Thread.sleep(10);
        }
        assertEquals(!wasOn, wifi.isWifiEnabled());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        click(R.id.toggle_ringer_image);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        click(R.id.toggle_ringer_image);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // brightness: auto -> low -> full -> auto
        click(R.id.toggle_bright_image);
        assertEquals(77, brightness());
        click(R.id.toggle_bright_image);
        assertEquals(179, brightness());
        click(R.id.toggle_bright_image);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        click(R.id.toggle_connect_image);
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(R.id.toggle_airplane_image);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void longPressOpensSettingsWithoutToggling() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(panel.findViewById(R.id.toggle_ringer_image).performLongClick());
        TestHost.idle(300);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, started.getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(shadowOf(app).getNextStartedActivity() != null);
    }
}
