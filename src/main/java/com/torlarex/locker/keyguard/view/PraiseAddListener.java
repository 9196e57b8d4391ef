package com.torlarex.locker.keyguard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The "+1" icon shows while the praise animation plays.
 */
class PraiseAddListener extends AnimatorListenerAdapter {
    final CaptionsView captionsView;

    PraiseAddListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        captionsView.mPraiseAddIcon.setVisibility(View.VISIBLE);
    }
}
