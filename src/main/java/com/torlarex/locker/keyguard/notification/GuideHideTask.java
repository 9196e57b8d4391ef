/*
 * When the keyguard host is visible, sets the keyguard page's guide alpha to 0 and then calls
 * scrollToUnlock(300) on the view host manager; when the host is not visible it does nothing.
 */
package com.torlarex.locker.keyguard.notification;

import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class GuideHideTask implements Runnable {

    final NotificationPanelView panel;

    GuideHideTask(NotificationPanelView panelView) {
        this.panel = panelView;
    }

    @Override
    public void run() {
        KeyguardHostManager hostManager = KeyguardHostManager.getInstance(panel.getContext());
        if (hostManager.isHostVisible()) {
            KeyguardUiController.getInstance().getKeyguardPage().setGuideAlpha(0.0f);
            KeyguardViewHostManager.getInstance().scrollToUnlock(300);
        }
    }
}
