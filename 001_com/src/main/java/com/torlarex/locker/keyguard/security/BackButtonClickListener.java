package com.torlarex.locker.keyguard.security;

import android.text.Editable;
import android.view.View;

import com.torlarex.locker.keyguard.KeyguardViewHostManager;

/**
 * Deletes the last digit; with no digit left it goes back to the lock screen.
 */
class BackButtonClickListener implements View.OnClickListener {
    final KeyguardNumberUnlockView view;

    BackButtonClickListener(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Editable text = view.getPasswordEntry().getText();
        if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        } else {
            KeyguardViewHostManager.getInstance().scrollToKeyguardPage(300);
        }
    }
}
