/*
 * Animator listener for the welcome page: it shows both slogan texts when the animation starts,
 * and at the end runs the optional callback, hides the page and frees its bitmaps.
 */
package com.torlarex.locker.settings.view;

import android.animation.Animator;
import android.view.View;

class WelcomeAnimatorListener implements Animator.AnimatorListener {
    final KeyguardWelcomePage page;
    final Runnable endRunnable;

    WelcomeAnimatorListener(KeyguardWelcomePage page, Runnable endRunnable) {
        this.page = page;
        this.endRunnable = endRunnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        page.loadSloganText.setVisibility(View.VISIBLE);
        page.loadSloganCloneText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // endRunnable may be null, and the callback runs before the page is hidden and its bitmaps
        // are cleared.
        if (endRunnable != null) {
            endRunnable.run();
        }
        page.setVisibility(View.GONE);
        page.clearBitmaps();
    }

    @Override
    public void onAnimationCancel(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) { }
}
