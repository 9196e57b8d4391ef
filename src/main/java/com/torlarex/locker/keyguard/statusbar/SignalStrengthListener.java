/*
 * Phone-state listener that turns signal-strength callbacks into a cell signal level for the
 * status bar. It keeps the TelephonyManager it was built with, so the controller starts and stops
 * listening through the same instance. Without a ready SIM it sends -1, which hides the icon.
 */
package com.torlarex.locker.keyguard.statusbar;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class SignalStrengthListener extends PhoneStateListener {
    private Context mContext;
    private KeyguardStatusBarView statusBar;

    private TelephonyManager telephonyManager;

    public TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    public SignalStrengthListener(KeyguardStatusBarView statusBar) {
        this.statusBar = statusBar;
        mContext = this.statusBar.getContext();
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        int level = -1;
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            level = getSignalLevel(signalStrength);
        }
        statusBar.setSignalView(level);
    }

    // Reads SignalStrength.getLevel() reflectively; -1 if it cannot be called
    private int getSignalLevel(SignalStrength signalStrength) {
        int level;
        try {
            Class<?> signalStrengthClass = Class.forName("android.telephony.SignalStrength");
            Method signalStrengthMethod = signalStrengthClass.getMethod("getLevel", null);
            // The null second argument is passed as the varargs array, which means no arguments,
            // and the boxed Integer result is then unboxed.
            level = (Integer) signalStrengthMethod.invoke(signalStrength, null);
        } catch (Exception e) {
            level = -1;
            e.printStackTrace();
        }
        return level;
    }
}
