/*
 * Animator listener that runs the stored Runnable when the animation ends. A cancelled animator
 * also reports its end, so the Runnable runs in that case too.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RunOnAnimationEnd extends AnimatorListenerAdapter {
    final Runnable runnable;
    final KeyguardPatternActivity patternActivity;

    RunOnAnimationEnd(KeyguardPatternActivity keyguardPatternActivity, Runnable runnable) {
        this.patternActivity = keyguardPatternActivity;
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.runnable.run();
    }
}
