/*
 * Handles taps on the pattern screen's back button by asking the shared host manager to scroll
 * back to the keyguard page.
 */
package com.torlarex.locker.keyguard.security.pattern;

import android.view.View;

import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class BackButtonClickListener implements View.OnClickListener {
    final KeyguardPatternUnLockView view;

    BackButtonClickListener(KeyguardPatternUnLockView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        KeyguardViewHostManager.getInstance().scrollToKeyguardPage(300);
    }
}
