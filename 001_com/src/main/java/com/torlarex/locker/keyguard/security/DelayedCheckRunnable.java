package com.torlarex.locker.keyguard.security;

/**
 * Clears the PIN a while after it was checked.
 */
class DelayedCheckRunnable implements Runnable {
    final KeyguardNumberUnlockView view;

    DelayedCheckRunnable(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clearPassword();
    }
}
