package com.torlarex.locker.keyguard.view;

/**
 * With nothing to slide, a new layout pass puts the caption in its title state.
 */
class RestoreRunnable implements Runnable {
    final CaptionsView captionsView;

    RestoreRunnable(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void run() {
        captionsView.requestLayout();
    }
}
