/*
 * Default ScreenStateCallback for KeyguardUnlocker: an unlock request disables the system keyguard
 * only below API 21, then always starts the blank activity; screen-on does nothing.
 */
package com.torlarex.locker.keyguard;

import android.os.Build;

class DefaultScreenStateCallback implements ScreenStateCallback {
    final KeyguardUnlocker mOuter;

    DefaultScreenStateCallback(KeyguardUnlocker outer) {
        mOuter = outer;
    }

    @Override
    public void onUnlockRequested() {
        if (Build.VERSION.SDK_INT < 21) {
            // Android 5.0以下禁用系统锁屏
            mOuter.disableKeyguard();
        }
        mOuter.launchBlankActivity();
    }

    @Override
    public void onScreenOn() {
    }
}
