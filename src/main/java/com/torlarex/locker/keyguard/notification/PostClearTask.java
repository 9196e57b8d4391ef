/*
 * Queued 100 ms after the clear animation ends; hands a CancelAllTask to
 * PanelManager.runAfterClose, continuing the chain toward the cancel-all broadcast.
 */
package com.torlarex.locker.keyguard.notification;

import com.torlarex.locker.keyguard.view.panel.PanelManager;

class PostClearTask implements Runnable {

    final ClearAnimationListener animationListener;

    PostClearTask(ClearAnimationListener clearListener) {
        this.animationListener = clearListener;
    }

    @Override
    public void run() {
        PanelManager.runAfterClose(new CancelAllTask(this));
    }
}
