/*
 * Starts the pattern screen's entrance in a fixed order: clipping off, then the cell shake
 * animation, then the enter animator, then the animated views.
 */
package com.torlarex.locker.settings;

class PatternShowRunnable implements Runnable {
    final KeyguardPatternActivity patternActivity;

    PatternShowRunnable(KeyguardPatternActivity keyguardPatternActivity) {
        this.patternActivity = keyguardPatternActivity;
    }

    public void run() {
        this.patternActivity.setClipEnabled(false);
        // The last argument grows with the number of animated views; for example, 5 views give 5 ×
        // 66 = 330.
        this.patternActivity.shakeAnimator.startAnimation(this.patternActivity.patternView.getCellStates(), new PatternFinishRunnable(this), this.patternActivity, this.patternActivity.animViews.size() * 66);
        this.patternActivity.createEnterAnimator().start();
        this.patternActivity.showAnimViews();
    }
}
