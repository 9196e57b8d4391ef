package com.torlarex.locker.keyguard.statusbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.TestHost;
import com.torlarex.locker.keyguard.view.panel.PanelManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

/** The lock screen's status-bar icons follow the battery, ringer and signal. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void iconsFollowTheirBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        TestHost.start();
        View bar = PanelManager.getInstance().getPanelView().findViewById(R.id.keyguard_status_bar);
        ImageView battery = bar.findViewById(R.id.statusbar_battery);

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        TestHost.idle(100);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(R.drawable.status_bar_battery_charge, resId(battery));
        assertEquals(40, battery.getDrawable().getLevel());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.statusbar_battery_plugged_in).getVisibility());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        TestHost.idle(100);
        assertEquals(R.drawable.status_bar_battery, resId(battery));
        assertEquals(75, battery.getDrawable().getLevel());
        assertEquals(View.GONE, bar.findViewById(R.id.statusbar_battery_plugged_in).getVisibility());

        ImageView ringer = bar.findViewById(R.id.statusbar_ringer);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        TestHost.idle(100);
        assertEquals(View.VISIBLE, ringer.getVisibility());
        assertEquals(R.drawable.stat_ringer_silent, resId(ringer));
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        TestHost.idle(100);
        assertEquals(View.GONE, ringer.getVisibility());

        ImageView signal = bar.findViewById(R.id.statusbar_signal);
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                        CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).setRssi(-60).build())).build());
        TestHost.idle(100);
        assertEquals(View.VISIBLE, signal.getVisibility());
        assertEquals(4, signal.getDrawable().getLevel());
    }

    @Test
    public void aRebuiltLockScreensBarFollowsToo() {
        TestHost.start();
        TestHost.stop();
        TestHost.start();
        ImageView battery = PanelManager.getInstance().getPanelView().findViewById(R.id.statusbar_battery);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        TestHost.idle(100);
        assertEquals(View.VISIBLE, battery.getVisibility());
    }
}
