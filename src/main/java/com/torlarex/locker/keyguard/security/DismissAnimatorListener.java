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
    private final KeyguardViewHost live;

    DismissAnimatorListener(HKBouncerPage page, boolean forceSecurity, KeyguardViewHost live) {
        this.page = page;
        this.forceSecurity = forceSecurity;
        this.live = live;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!forceSecurity) {
            page.removeView(page.numberUnlockView);
        }
        page.keyguardCallback.hideKeyguard(!forceSecurity);
        live.setAlpha(1f);
    }
}
