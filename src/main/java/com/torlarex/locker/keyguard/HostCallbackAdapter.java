/*
 * Forwards the HostCallback calls to KeyguardHostManager, which hands this adapter to
 * KeyguardViewHostManager when it builds the host view.
 */
package com.torlarex.locker.keyguard;

class HostCallbackAdapter implements HostCallback {
    final KeyguardHostManager mHost;

    HostCallbackAdapter(KeyguardHostManager host) {
        mHost = host;
    }

    @Override
    public void showKeyguardAfterDelay(boolean resumeHaokan, int delayTime) {
        mHost.showKeyguardAfterDelay(resumeHaokan, delayTime);
    }

    @Override
    public void hideKeyguard(boolean isFinishBlankActivity) {
        // Goes straight to hideKeyguardInternal, so this hide ignores the keyguard switch, unlike
        // hideKeyguardIfEnabled.
        mHost.hideKeyguardInternal(isFinishBlankActivity);
    }

    @Override
    public boolean isHostVisible() {
        return mHost.isShowing();
    }

    @Override
    public boolean isScreenOn() {
        return mHost.mScreenOn;
    }
}
