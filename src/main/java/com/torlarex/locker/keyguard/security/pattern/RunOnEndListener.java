/*
 * Runs a given action when an animator ends, including after a cancel, since the framework calls
 * onAnimationEnd then too.
 */
package com.torlarex.locker.keyguard.security.pattern;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RunOnEndListener extends AnimatorListenerAdapter {
    final KeyguardPatternUnLockView view;
    final Runnable endAction;

    RunOnEndListener(KeyguardPatternUnLockView view, Runnable runnable) {
        super();
        this.view = view;
        endAction = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        endAction.run();
    }
}
