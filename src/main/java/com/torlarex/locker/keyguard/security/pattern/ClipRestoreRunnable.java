/*
 * Turns child and padding clipping back on for the pattern view once the entrance shake runs it as
 * its end action.
 */
package com.torlarex.locker.keyguard.security.pattern;

class ClipRestoreRunnable implements Runnable {
    final KeyguardPatternUnLockView view;

    ClipRestoreRunnable(KeyguardPatternUnLockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setClipping(true);
    }
}
