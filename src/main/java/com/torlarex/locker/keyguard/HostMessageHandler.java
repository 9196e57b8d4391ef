/*
 * Handles the delayed hide message (what == 1) that onScreenTurnedOn sends one second after a
 * special activity is found on top. When it fires, an active phone call or a ringing alarm sets
 * the matching relock flag and hides the keyguard without finishing the blank activity; if neither
 * holds, the message has no effect. Only one message code is handled.
 */
package com.torlarex.locker.keyguard;

import android.os.Handler;
import android.os.Message;

import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.special.AlarmReceiver;
import com.torlarex.locker.keyguard.special.PhoneStateChangedReceiver;

class HostMessageHandler extends Handler {
    final KeyguardHostManager mHost;

    HostMessageHandler(KeyguardHostManager host) {
        mHost = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // cancelPendingHide removes this message, so a hide still queued can be cancelled
            // before it runs.
            case 1:
                // 如果手机正处于通话等状态，隐藏锁屏
                if (!PhoneStateChangedReceiver.isIdleState()) {
                    AppDebugLogger.debug("HKHostViewManager","HIDE_KEYGUARD_BY_SPECIAL_ACTIVITY isPhoneCallingState");
                    // 首先标记通话解锁flag
                    PhoneStateChangedReceiver.setNeedRelock(true);
                    mHost.hideKeyguardIfEnabled(false);
                } else if (AlarmReceiver.getInstance(mHost.mContext).isAlarmRinging()) {
                    // 闹钟界面
                    AppDebugLogger.debug("HKHostViewManager","HIDE_KEYGUARD_BY_SPECIAL_ACTIVITY isAlarmState");
                    // 首先标记闹钟解锁flag
                    AlarmReceiver.getInstance(mHost.mContext).setNeedRelock(true);
                    mHost.hideKeyguardIfEnabled(false);
                }
                break;
        }
    }
}
