/*
 * Animation callback passed to the unlock scroll: the caption view is hidden while the page scroll
 * animation runs and shown again once it ends.
 */
package com.torlarex.locker.keyguard;

import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class PageScrollCallback implements ScrollAnimator.AnimationCallback {
    final KeyguardViewHostManager manager;

    PageScrollCallback(KeyguardViewHostManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEnd() {
        KeyguardUiController.getInstance().getCaptionsView().showCaption(null, 0L);
    }

    @Override
    public void onStart() {
        KeyguardUiController.getInstance().getCaptionsView().hide();
    }
}
