/*
 * Unlock callback created by ShareCallback; it shares the already-filled target through
 * ShareManager, using the detail activity's application context reached through that callback.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.keyguard.socialize.ShareManager;
import com.torlarex.locker.keyguard.socialize.ShareTarget;

final class ShareRunnable implements Runnable {
    final ShareCallback shareCallback;
    final ShareTarget target;

    ShareRunnable(ShareCallback shareCallback, ShareTarget shareTarget) {
        this.shareCallback = shareCallback;
        this.target = shareTarget;
    }

    public void run() {
        ShareManager.shareTo(this.shareCallback.detailActivity.getApplicationContext(), this.target);
    }
}
