package com.torlarex.locker.keyguard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torlarex.locker.keyguard.Guide;

/**
 * Shakes the caption link again after a pause, for as long as the click-link guide is on.
 */
class LinkAnimatorListener extends AnimatorListenerAdapter {
    final CaptionsView captionsView;

    LinkAnimatorListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (Guide.isClickLinkEnabled()) {
            animation.setStartDelay(1000);
            animation.start();
        }
    }
}
