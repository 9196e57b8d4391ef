package com.torlarex.locker.keyguard.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the wrong-PIN shake, the PIN is cleared.
 */
class ShakeAnimatorListener extends AnimatorListenerAdapter {
    final KeyguardNumberUnlockView view;

    ShakeAnimatorListener(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.clearPassword();
    }
}
