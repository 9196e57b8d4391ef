/*
 * Applies one pattern cell's animation frame by frame. Alpha follows the animator's interpolated
 * fraction: it rises when fadeIn is set and falls otherwise. translateY takes the animated value.
 */
package com.torlarex.locker.keyguard.security.pattern;

import android.animation.ValueAnimator;

import com.torlarex.locker.keyguard.security.LockPatternView;

class FadeUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final KeyguardPatternUnLockView view;
    final boolean fadeIn;
    final LockPatternView.CellState cell;

    FadeUpdateListener(KeyguardPatternUnLockView view, boolean z, LockPatternView.CellState cellstate) {
        this.view = view;
        fadeIn = z;
        cell = cellstate;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = valueanimator.getAnimatedFraction();
        if (fadeIn) {
            cell.alpha = f;
        } else {
            cell.alpha = 1.0f - f;
        }
        cell.translateY = ((Float) valueanimator.getAnimatedValue()).floatValue();
        // Redrawing the grid each frame makes the new alpha and offset visible.
        view.patternView.invalidate();
    }
}
