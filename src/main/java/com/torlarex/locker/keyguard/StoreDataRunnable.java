/*
 * Started on its own thread when the copy-wallpaper preference is set; its run only clears that
 * preference.
 */
package com.torlarex.locker.keyguard;

import com.torlarex.locker.data.KeyguardPreferences;

class StoreDataRunnable implements Runnable {

    final KeyguardViewHostManager manager;

    StoreDataRunnable(KeyguardViewHostManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // 置空标志
        KeyguardPreferences.setNeedCopyWallpaper(manager.mContext, false);
    }
}
