/*
 * Maps message codes to DetailActivity actions: 0 scrolls the keyguard to unlock with animation, 1
 * unlocks after a delay, and 2 finishes the activity.
 */
package com.torlarex.locker.settings;

import android.os.Handler;
import android.os.Message;

import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class DetailHandler extends Handler {
    final DetailActivity detailActivity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object.
     */
    DetailHandler(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                KeyguardViewHostManager.getInstance().scrollToUnlockAnimated(Integer.valueOf(500), false, true);
                break;
            case 1:
                KeyguardViewHostManager.getInstance().unlockAfterDelay(true);
                break;
            case 2:
                detailActivity.finish();
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
