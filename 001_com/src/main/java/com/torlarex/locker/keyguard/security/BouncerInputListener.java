package com.torlarex.locker.keyguard.security;

/**
 * A right PIN or pattern dismisses the lock screen; an emergency call hides it but keeps the
 * security for later.
 */
class BouncerInputListener implements KeyboardInputListener {
    final HKBouncerPage page;

    BouncerInputListener(HKBouncerPage page) {
        this.page = page;
    }

    @Override
    public void onPasswordResult(boolean success) {
        if (success) {
            page.animateDismiss(true, false);
        }
    }

    @Override
    public void onUnlocked(boolean success) {
        if (success) {
            page.animateDismiss(true, false);
        }
    }

    @Override
    public void requestEmergencyCall() {
        page.animateDismiss(false, true);
    }
}
