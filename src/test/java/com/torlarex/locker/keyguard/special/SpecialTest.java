package com.torlarex.locker.keyguard.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** Blank activity, phone call, alarm, another app in front. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private KeyguardHostManager locked() {
        KeyguardHostManager host = TestHost.start();
        host.onScreenTurnedOff();
        TestHost.idle(500);
        assertTrue(host.isHostVisible());
        return host;
    }

    @Test
    public void blankActivityDismissesTheSystemKeyguardAndGoesOnBack() {
        locked();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HKBlankActivity.class.getName(), started.getComponent().getClassName());
        HKBlankActivity blank = Robolectric.buildActivity(HKBlankActivity.class, started).setup().get();
        assertTrue((blank.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        blank.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(blank.isFinishing());
    }

    private void callState(int state) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        // the system hands PHONE_STATE to a new instance of the manifest's receiver
        new PhoneStateChangedReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TestHost.idle(500);
    }

    @Test
    public void callHidesTheLockScreenAndItsEndLocksAgain() {
        KeyguardHostManager host = locked();
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(host.isHostVisible());
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(host.isHostVisible());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(host.isHostVisible());
    }

    @Test
    public void alarmWhileLockedLocksAgainAfterwards() {
        KeyguardHostManager host = locked();
        AlarmReceiver alarms = AlarmReceiver.getInstance(app);
        alarms.register();
        app.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        TestHost.idle(100);
        assertTrue(Utils.isSpecialActivityTop(app));
        // the alarm screen takes over; the ringing window closes after 3 s
        host.hideKeyguardIfEnabled(false);
        TestHost.idle(3500);
        assertFalse(alarms.isAlarmRinging());
        assertFalse(host.isHostVisible());
        // back under the lock screen: it locks again, once
        Robolectric.buildActivity(HKBlankActivity.class).setup();
        TestHost.idle(500);
        assertTrue(host.isHostVisible());
        assertFalse(alarms.isNeedRelock());
    }

    @Test
    public void anotherAppInFrontUnlocks() throws Exception {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(Utils.isUsageStatsPermissionAllowed(app));
        KeyguardHostManager host = locked();
        host.onScreenTurnedOn();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.game").setClass("com.example.game.Main")
                        .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        for (int i = 0; i < 30 && host.isHostVisible(); i++) {
            Thread.sleep(100);
            TestHost.idle(100);
        }
        assertFalse(host.isHostVisible());
    }
}
