/*
 * Wraps an Animator in a Runnable so that starting it can be handed to anything that runs
 * Runnables. The activity reference is stored, but run never reads it.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;

class AnimatorStartRunnable implements Runnable {
    final Animator animator;
    final ConversationActivity activity;

    AnimatorStartRunnable(ConversationActivity activity, Animator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}
