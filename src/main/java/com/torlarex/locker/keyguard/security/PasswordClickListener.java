package com.torlarex.locker.keyguard.security;

import android.view.View;

/** Keeps the caret at the end of the PIN entry. */
class PasswordClickListener implements View.OnClickListener {
    private final KeyguardAbsKeyInputView view;

    PasswordClickListener(KeyguardAbsKeyInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.passwordEntry.setSelection(view.passwordEntry.length());
    }
}
