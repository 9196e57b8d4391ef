package com.torlarex.locker.keyguard.view;

/**
 * Ends the short hidden spell after a page has settled.
 */
class HideRunnable implements Runnable {
    final CaptionsView captionsView;

    HideRunnable(CaptionsView captionsView) {
        this.captionsView = captionsView;
    }

    @Override
    public void run() {
        captionsView.alphaHidden = false;
    }
}
