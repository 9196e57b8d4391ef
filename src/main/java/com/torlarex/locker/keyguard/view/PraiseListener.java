package com.torlarex.locker.keyguard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * After the praise animation the "+1" icon goes and the count shows the new praise.
 */
class PraiseListener extends AnimatorListenerAdapter {
    final CaptionsView captionsView;

    PraiseListener(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        captionsView.mPraiseAddIcon.setVisibility(View.INVISIBLE);
        if (CaptionsView.currentStat != null) {
            captionsView.mThumbUpText.setText(CaptionsView.formatCount(CaptionsView.currentStat.getShareCount()));
        }
    }
}
