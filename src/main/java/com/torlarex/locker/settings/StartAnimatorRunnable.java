/*
 * Starts the Animator it was built with when run, so KeyguardPasswordActivity can hand an
 * animation start to a handler or view post.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;

class StartAnimatorRunnable implements Runnable {
    final KeyguardPasswordActivity passwordActivity;
    final Animator animator;

    StartAnimatorRunnable(KeyguardPasswordActivity keyguardPasswordActivity, Animator animator) {
        this.passwordActivity = keyguardPasswordActivity;
        this.animator = animator;
    }

    public void run() {
        this.animator.start();
    }
}
