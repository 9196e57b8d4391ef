package com.torlarex.locker.keyguard.security;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * The entrance of the pattern grid: the cells rise into place one after the other, row by row.
 */
public class ShakeAnimator {
    private final long duration;
    private final float translation;
    private final float delayScale;
    private final Interpolator interpolator;

    public ShakeAnimator(Context context, long duration, float translationScale, float delayScale,
                         Interpolator interpolator) {
        this.duration = duration;
        this.translation = translationScale * 40 * context.getResources().getDisplayMetrics().density;
        this.delayScale = delayScale;
        this.interpolator = interpolator;
    }

    public void startAnimation(LockPatternView.CellState[][] cells, Runnable finish,
                               CellAnimator<LockPatternView.CellState> creator, long startDelay) {
        for (int row = 0; row < cells.length; row++) {
            for (int col = 0; col < cells[row].length; col++) {
                boolean last = row == cells.length - 1 && col == cells[row].length - 1;
                long delay = startDelay + (long) ((row * 3 + col) * 16 * delayScale);
                creator.animateCell(cells[row][col], delay, duration, translation * (row + 1) / cells.length,
                        true, interpolator, last ? finish : null);
            }
        }
    }
}
