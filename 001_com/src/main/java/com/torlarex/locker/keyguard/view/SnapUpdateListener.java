package com.torlarex.locker.keyguard.view;

import android.animation.ValueAnimator;

/**
 * The caption fades in with the snap animation.
 */
class SnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CaptionsView captionsView;

    SnapUpdateListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        captionsView.setAlpha(animation.getAnimatedFraction());
    }
}
