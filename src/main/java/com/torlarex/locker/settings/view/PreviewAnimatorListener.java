/*
 * Listener for a KeyguardPreviewLayout transition: at start it sets the layout's mPaint alpha to
 * 0. At end it recycles and clears the previous background and blur bitmaps, then restores mPaint
 * to full alpha. Repeat and cancel do nothing.
 */
package com.torlarex.locker.settings.view;

import android.animation.Animator;

class PreviewAnimatorListener implements Animator.AnimatorListener {
    final KeyguardPreviewLayout preview;

    PreviewAnimatorListener(KeyguardPreviewLayout pLayout) {
        preview = pLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        preview.mPaint.setAlpha(0);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (preview.lastBackground != null) {
            preview.lastBackground.recycle();
            preview.lastBackground = null;
        }

        if (preview.lastBlur != null) {
            preview.lastBlur.recycle();
            preview.lastBlur = null;
        }

        preview.mPaint.setAlpha(255);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
