package com.torlarex.locker.keyguard.security;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * Staggered entrance of a grid of cells: each cell slides up and fades in, later by row and column.
 */
public class ShakeAnimator {
    private static final float START_TRANSLATION_DP = 32f;
    private final long duration;
    private final float startTranslation;
    private final float delayScale;
    private final Interpolator interpolator;

    public ShakeAnimator(Context context, long duration, float translationScale, float delayScale,
            Interpolator interpolator) {
        this.duration = duration;
        this.startTranslation = START_TRANSLATION_DP
                * context.getResources().getDisplayMetrics().density * translationScale;
        this.delayScale = delayScale;
        this.interpolator = interpolator;
    }

    public <T> void startAnimation(T[][] cells, Runnable finishRunnable, CellAnimator<T> creator,
            long startDelay) {
        int lastRow = cells.length - 1;
        for (int row = 0; row < cells.length; row++) {
            int lastColumn = cells[row].length - 1;
            for (int column = 0; column < cells[row].length; column++) {
                long delay = startDelay + (long) ((row * 40 + column * 20) * delayScale);
                boolean last = row == lastRow && column == lastColumn;
                creator.animateCell(cells[row][column], delay, duration, startTranslation, true,
                        interpolator, last ? finishRunnable : null);
            }
        }
    }
}
