/*
 * Handles message 1 for HKBlankActivity, calling onCheckTimeout only while shouldShowKeyguard
 * holds: the lock view is visible, the screen is on and no exempt activity is in front. Other
 * messages are ignored.
 */
package com.torlarex.locker.keyguard.special;

import android.os.Handler;
import android.os.Message;

class BlankActivityHandler extends Handler {
    final HKBlankActivity blankActivity;

    BlankActivityHandler(HKBlankActivity blankActivity) {
        this.blankActivity = blankActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.blankActivity.shouldShowKeyguard()) {
                    this.blankActivity.onCheckTimeout();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
