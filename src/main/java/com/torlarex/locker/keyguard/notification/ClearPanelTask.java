/*
 * Runnable that only calls PanelManager.runAfterClose with null, passing no follow-up task.
 */
package com.torlarex.locker.keyguard.notification;

import com.torlarex.locker.keyguard.view.panel.PanelManager;

class ClearPanelTask implements Runnable {

    final NotificationStackScrollLayout stackLayout;

    ClearPanelTask(NotificationStackScrollLayout stackScrollLayout) {
        this.stackLayout = stackScrollLayout;
    }

    @Override
    public void run() {
        PanelManager.runAfterClose(null);
    }
}
