/*
 * When run, acts only if the keyguard host is visible: it sets the keyguard page's guide alpha to
 * 0, then asks the view host manager to scroll to unlock, passing 300.
 */
package com.torlarex.locker.keyguard.notification.toggle;

import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

class GuideHideTask implements Runnable {

    final NotificationToggleView toggleView;

    GuideHideTask(NotificationToggleView toggleView) {
        this.toggleView = toggleView;
    }

    @Override
    public void run() {
        KeyguardHostManager hostManager = KeyguardHostManager.getInstance(toggleView.getContext());
        if (hostManager.isHostVisible()) {
            KeyguardUiController.getInstance().getKeyguardPage().setGuideAlpha(0);
            KeyguardViewHostManager.getInstance().scrollToUnlock(300);
        }
    }
}
