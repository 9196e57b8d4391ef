package com.torlarex.locker.keyguard.security;

import android.view.View;

/**
 * A long press on the back key clears the whole PIN.
 */
class BackButtonLongClickListener implements View.OnLongClickListener {
    final KeyguardNumberUnlockView view;

    BackButtonLongClickListener(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        view.clearPassword();
        return true;
    }
}
