package com.torlarex.locker.keyguard.security;

import android.view.View;

/**
 * A tap on the PIN field keeps the caret at its end.
 */
class PasswordClickListener implements View.OnClickListener {
    final KeyguardAbsKeyInputView view;

    PasswordClickListener(KeyguardAbsKeyInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.passwordEntry.setSelection(view.passwordEntry.length());
    }
}
