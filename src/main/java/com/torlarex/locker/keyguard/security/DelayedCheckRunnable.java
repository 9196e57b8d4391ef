package com.torlarex.locker.keyguard.security;

/** Clears the four checked digits a second after they were entered. */
class DelayedCheckRunnable implements Runnable {
    private final KeyguardNumberUnlockView view;

    DelayedCheckRunnable(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clearPassword();
    }
}
