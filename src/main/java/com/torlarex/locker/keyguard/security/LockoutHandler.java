package com.torlarex.locker.keyguard.security;

import android.os.Handler;
import android.os.Message;

import com.torlarex.locker.R;

/**
 * Counts down the lockout after five wrong PINs, a second a message, then opens the entry again.
 */
class LockoutHandler extends Handler {
    private static final int LOCKOUT_SECONDS = 30;
    private final KeyguardNumberUnlockView view;
    private int seconds = LOCKOUT_SECONDS;

    LockoutHandler(KeyguardNumberUnlockView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (seconds > 0) {
                view.setErrorMessage(String.format(view.errorTip, seconds));
                seconds--;
                sendEmptyMessageDelayed(0, 1000);
            } else {
                seconds = LOCKOUT_SECONDS;
                view.getPasswordEntry().setEnabled(true);
                view.messageArea.setText(R.string.password_enter_code);
            }
        }
    }
}
