/*
 * One-shot pre-draw hook: before the next frame it updates the stack layout's child positions,
 * clears preDrawPending and unregisters itself, returning true so that frame still draws.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.ViewTreeObserver;

class ScrollLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final NotificationStackScrollLayout stackLayout;

    ScrollLayoutPreDrawListener(NotificationStackScrollLayout stackScrollLayout) {
        this.stackLayout = stackScrollLayout;
    }

    @Override
    public boolean onPreDraw() {
        this.stackLayout.updateChildPositions();
        this.stackLayout.preDrawPending = false;
        this.stackLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
