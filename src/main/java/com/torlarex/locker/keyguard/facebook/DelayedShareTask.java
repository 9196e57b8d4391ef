/*
 * Runnable that FacebookShareActivity posts 300 ms after starting a share; if the keyguard host is
 * still visible at that point, it scrolls the keyguard view to unlock, passing 500.
 */
package com.torlarex.locker.keyguard.facebook;

import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

/**
 * 分享时延迟执行的锁屏操作
 */
class DelayedShareTask implements Runnable {

    final FacebookShareActivity activity;
    DelayedShareTask(FacebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (KeyguardHostManager.getInstance(activity).isHostVisible()) {
            KeyguardViewHostManager.getInstance().scrollToUnlock(500);
        }
    }
}
