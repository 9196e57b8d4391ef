package com.torlarex.locker.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Enters the lock-screen preview once the launcher's hide animation has ended.
 */
class HideAnimListener extends AnimatorListenerAdapter {
    final CategoryActivity activity;

    HideAnimListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.enterPreview();
    }
}
