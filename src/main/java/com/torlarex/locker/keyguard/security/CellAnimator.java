package com.torlarex.locker.keyguard.security;

import android.view.animation.Interpolator;

/**
 * Animates one cell of a {@link ShakeAnimator} run.
 */
public interface CellAnimator<T> {
    void animateCell(T cell, long delay, long duration, float translationY, boolean appearing,
            Interpolator interpolator, Runnable finishRunnable);
}
