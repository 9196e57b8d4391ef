package com.torlarex.locker.keyguard.security;

import android.view.View;

/** A long press on the back button clears the whole entry. */
class BackButtonLongClickListener implements View.OnLongClickListener {
    private final KeyguardNumberUnlockView view;

    BackButtonLongClickListener(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        view.clearPassword();
        return true;
    }
}
