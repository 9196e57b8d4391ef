/*
 * Per-frame update for one pattern cell's animation. Alpha follows the animated fraction, rising
 * for a fade-in and falling for a fade-out, while the vertical offset follows the animator's
 * value.
 */
package com.torlarex.locker.settings;

import android.animation.ValueAnimator;

import com.torlarex.locker.keyguard.security.LockPatternView;

class PatternFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final LockPatternView.CellState cellState;
    final KeyguardPatternActivity patternActivity;
    final boolean fadeIn;

    PatternFadeListener(KeyguardPatternActivity keyguardPatternActivity, boolean fadeIn, LockPatternView.CellState cellState) {
        this.patternActivity = keyguardPatternActivity;
        this.fadeIn = fadeIn;
        this.cellState = cellState;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float currentAlpha = animation.getAnimatedFraction();
        if (this.fadeIn) {
            this.cellState.alpha = currentAlpha;
        } else {
            // Fade-out mirrors the fraction; for example, a fraction of 0.3 gives alpha 0.7.
            this.cellState.alpha = 1.0f - currentAlpha;
        }
        // The animator must produce Float values, or this cast fails.
        this.cellState.translateY = ((Float) animation.getAnimatedValue()).floatValue();
        // Forces a redraw so the new cell state shows on this frame.
        this.patternActivity.patternView.invalidate();
    }
}
