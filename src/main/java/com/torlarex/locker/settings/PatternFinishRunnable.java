/*
 * Handed to shakeAnimator.startAnimation by PatternShowRunnable; it reaches the activity through
 * that runnable instead of keeping its own reference.
 */
package com.torlarex.locker.settings;

/**
 * Re-enables the pattern input that PatternShowRunnable disabled.
 */
class PatternFinishRunnable implements Runnable {
    final PatternShowRunnable showRunnable;

    PatternFinishRunnable(PatternShowRunnable patternShowRunnable) {
        this.showRunnable = patternShowRunnable;
    }

    public void run() {
        showRunnable.patternActivity.setClipEnabled(true);
    }
}
