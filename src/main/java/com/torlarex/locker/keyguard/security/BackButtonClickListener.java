package com.torlarex.locker.keyguard.security;

import android.view.View;

import com.torlarex.locker.keyguard.KeyguardViewHostManager;

/** Deletes the last digit; with an empty entry, goes back to the lock-screen page. */
class BackButtonClickListener implements View.OnClickListener {
    private final KeyguardNumberUnlockView view;

    BackButtonClickListener(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PasswordEditText entry = view.getPasswordEntry();
        int length = entry.length();
        if (length > 0) {
            entry.getText().delete(length - 1, length);
        } else {
            KeyguardViewHostManager.getInstance().scrollToKeyguardPage(300);
        }
    }
}
