package com.torlarex.locker.keyguard.security;

/**
 * Dismisses the bouncer once the PIN or the pattern is right; an emergency call hides the keyguard
 * but keeps the security.
 */
class BouncerInputListener implements KeyboardInputListener {
    private final HKBouncerPage page;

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
        onPasswordResult(success);
    }

    @Override
    public void requestEmergencyCall() {
        page.animateDismiss(false, true);
    }
}
