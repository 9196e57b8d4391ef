package com.torlarex.locker.keyguard.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** End of the wrong-PIN shake: clears the entry. */
class ShakeAnimatorListener extends AnimatorListenerAdapter {
    private final KeyguardNumberUnlockView view;

    ShakeAnimatorListener(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.clearPassword();
    }
}
