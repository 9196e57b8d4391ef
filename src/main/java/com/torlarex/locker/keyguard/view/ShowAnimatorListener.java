package com.torlarex.locker.keyguard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the caption has slid in, the click-title guide may show.
 */
class ShowAnimatorListener extends AnimatorListenerAdapter {
    final CaptionsView captionsView;

    ShowAnimatorListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        captionsView.showGuideIfLoggedIn();
    }
}
