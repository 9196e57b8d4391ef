/*
 * Hides the lock view when a call starts and re-shows it after the call ends. Each broadcast reads
 * the current call state from TelephonyManager and compares it with the previous one, kept in a
 * static field that Utils.isSpecialActivityTop also reads through isIdleState. Going from idle (0)
 * to ringing or in-call hides the lock view if it was visible and records that a relock is owed;
 * returning to idle with that relock pending posts a RelockTask 250 ms later.
 */
package com.torlarex.locker.keyguard.special;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardHostManager;

public class PhoneStateChangedReceiver extends BroadcastReceiver {
    private static boolean sIsNeedRelock = false;
    /**
     * Starts at idle; static, so the last seen state carries over between receiver instances and
     * broadcasts.
     */
    private static int sCurrentPhoneState = 0;
    private Handler mHandler = new Handler();

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        AppDebugLogger.d("PhoneStateChangedReceiver", "onReceive -> intent = " + intent);
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        int phoneState = tm.getCallState();
        int lastState = sCurrentPhoneState;
        // Stored before the checks below, so they compare lastState with the new value.
        setCurrentPhoneState(phoneState);
        AppDebugLogger.d("PhoneStateChangedReceiver", "onReceive -> lastState = " + lastState + " mCurrentPhoneState = " + sCurrentPhoneState + "  sIsNeedRelock: " + sIsNeedRelock);
        // Only the idle-to-active edge counts; a change from ringing to in-call leaves both flags
        // as they are.
        if (lastState == 0 && sCurrentPhoneState != 0) {
            boolean iskeyguardshowing = KeyguardHostManager.getInstance(context.getApplicationContext()).isHostVisible();
            if (iskeyguardshowing) {
                AppDebugLogger.d("PhoneStateChangedReceiver", "onReceive -> lastState = hideKeyguard");
                setNeedRelock(true);
                KeyguardHostManager.getInstance(context.getApplicationContext()).hideKeyguardIfEnabled(false);
            }
        }
        if (lastState != 0 && sCurrentPhoneState == 0 && isNeedRelock()) {
            AppDebugLogger.d("PhoneStateChangedReceiver", "onReceive -> lastState = doKeyguardLock");
            AppDebugLogger.d("PhoneStateChangedReceiver", "onReceive  isNeedRelock");
            // Cleared before posting, so a second idle broadcast in the 250 ms window does not
            // post another relock.
            setNeedRelock(false);
            this.mHandler.postDelayed(new RelockTask(this), 250L);
        }
    }

    public static void setCurrentPhoneState(int state) {
        sCurrentPhoneState = state;
    }

    public static boolean isIdleState() {
        return sCurrentPhoneState == 0;
    }

    public static void setNeedRelock(boolean isNeedRelock) {
        sIsNeedRelock = isNeedRelock;
    }

    public static boolean isNeedRelock() {
        return sIsNeedRelock;
    }
}
