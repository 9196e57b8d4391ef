package com.torlarex.locker.settings;

class PatternShowRunnable implements Runnable {
    final KeyguardPatternActivity patternActivity;

    PatternShowRunnable(KeyguardPatternActivity keyguardPatternActivity) {
        this.patternActivity = keyguardPatternActivity;
    }

    /**
     * Input stays disabled until PatternFinishRunnable runs at the end of the cell animation.
     */
    public void run() {
        this.patternActivity.setInputEnabled(false);
        // Last argument scales with animViews: 9 views give 9 * 66 = 594.
        this.patternActivity.cellAnimator.animate(this.patternActivity.patternView.getCellPattern(), new PatternFinishRunnable(this), this.patternActivity, this.patternActivity.animViews.size() * 66);
        this.patternActivity.createEnterAnimator().start();
        this.patternActivity.onAnimationStarted();
    }
}
