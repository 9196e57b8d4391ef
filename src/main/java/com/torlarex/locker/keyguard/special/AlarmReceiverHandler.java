/*
 * Clears the owning AlarmReceiver's ringing flag when message 1 arrives; AlarmReceiver.onReceive
 * schedules that message 3 s after each alarm broadcast, so the flag drops once the broadcasts
 * stop.
 */
package com.torlarex.locker.keyguard.special;

import android.os.Handler;
import android.os.Message;

class AlarmReceiverHandler extends Handler {
    final AlarmReceiver alarmReceiver;

    AlarmReceiverHandler(AlarmReceiver alarmReceiver) {
        this.alarmReceiver = alarmReceiver;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.alarmReceiver.alarmRinging = false;
                return;
            default:
                return;
        }
    }
}
