/*
 * Screen and unlock events a keyguard handler reacts to; DefaultScreenStateCallback implements it.
 */
package com.torlarex.locker.keyguard;

public interface ScreenStateCallback {
    void onUnlockRequested();

    void onScreenOn();
}
