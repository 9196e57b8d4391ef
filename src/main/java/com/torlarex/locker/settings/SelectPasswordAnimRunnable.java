/*
 * Starts the Animator it was built with when run, so SelectPasswordActivity can post an animation
 * start; run does not touch the activity.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;

class SelectPasswordAnimRunnable implements Runnable {
    final Animator animator;
    final SelectPasswordActivity selectPassword;

    SelectPasswordAnimRunnable(SelectPasswordActivity selectPasswordActivity, Animator animator) {
        this.selectPassword = selectPasswordActivity;
        this.animator = animator;
    }

    public void run() {
        this.animator.start();
    }
}
