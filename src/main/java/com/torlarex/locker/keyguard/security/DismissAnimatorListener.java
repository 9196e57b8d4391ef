package com.torlarex.locker.keyguard.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torlarex.locker.keyguard.KeyguardViewHost;

/**
 * End of the bouncer's fade-out: hides the keyguard and restores the host's alpha.
 */
class DismissAnimatorListener extends AnimatorListenerAdapter {
    private final HKBouncerPage page;
    private final boolean forceSecurity;
    private final KeyguardViewHost host;

    DismissAnimatorListener(HKBouncerPage page, boolean forceSecurity, KeyguardViewHost host) {
        this.page = page;
        this.forceSecurity = forceSecurity;
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!forceSecurity) {
            page.removeView(page.numberUnlockView);
        }
        page.keyguardCallback.hideKeyguard(!forceSecurity);
        host.setAlpha(1f);
    }
}
