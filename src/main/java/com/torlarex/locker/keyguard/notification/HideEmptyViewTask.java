/*
 * Scheduled by ClearAnimationListener when the clear animation starts, it hides the stack layout's
 * clearAllView with GONE, so the view also gives up its layout space; without a clearAllView it
 * does nothing.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.View;

class HideEmptyViewTask implements Runnable {

    final ClearAnimationListener animationListener;

    HideEmptyViewTask(ClearAnimationListener clearListener) {
        this.animationListener = clearListener;
    }

    @Override
    public void run() {
        if (this.animationListener.stackLayout.clearAllView != null) {
            this.animationListener.stackLayout.clearAllView.setVisibility(View.GONE);
        }
    }
}
