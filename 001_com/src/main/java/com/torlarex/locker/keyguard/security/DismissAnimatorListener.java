package com.torlarex.locker.keyguard.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torlarex.locker.keyguard.KeyguardViewHost;

/**
 * When the lock screen has faded out, it is hidden and made opaque again for the next show.
 */
class DismissAnimatorListener extends AnimatorListenerAdapter {
    final HKBouncerPage page;
    final boolean forceSecurity;
    final KeyguardViewHost live;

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
