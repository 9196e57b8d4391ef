/*
 * Re-shows the lock host when run; PhoneStateChangedReceiver posts it 250 ms after a call returns
 * to idle.
 */
package com.torlarex.locker.keyguard.special;

import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class RelockTask implements Runnable {
    final PhoneStateChangedReceiver receiver;

    RelockTask(PhoneStateChangedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override // java.lang.Runnable
    public void run() {
        KeyguardViewHostManager.getInstance().setHostShown(true);
    }
}
