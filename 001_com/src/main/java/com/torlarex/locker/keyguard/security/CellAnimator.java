package com.torlarex.locker.keyguard.security;

import android.view.animation.Interpolator;

/**
 * Animates one cell of the pattern grid; appearing cells fade in and move from translationY to 0.
 */
public interface CellAnimator<T> {
    void animateCell(T cell, long delay, long duration, float translationY, boolean appearing,
                     Interpolator interpolator, Runnable finish);
}
