package com.torlarex.locker.keyguard.view;

import android.animation.ValueAnimator;

/**
 * The caption fades in with the snap animation. The alpha never reaches exactly 0, which
 * dispatchDraw takes for a caption that has still to snap in.
 */
class SnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CaptionsView captionsView;

    SnapUpdateListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        captionsView.setAlpha(Math.max(animation.getAnimatedFraction(), 1 / 255f));
    }
}
