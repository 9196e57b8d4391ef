package com.torlarex.locker.keyguard.security;

import android.os.Handler;
import android.os.Message;

import com.torlarex.locker.R;

/**
 * After too many wrong PINs: a 30 s countdown in the message line, then the PIN field opens again.
 */
class LockoutHandler extends Handler {
    final KeyguardNumberUnlockView view;
    private int seconds = 30;

    LockoutHandler(KeyguardNumberUnlockView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (seconds > 0) {
                view.messageArea.setText(String.format(view.errorTip, seconds));
                seconds--;
                sendEmptyMessageDelayed(0, 1000);
            } else {
                seconds = 30;
                view.getPasswordEntry().setEnabled(true);
                view.messageArea.setText(R.string.password_enter_code);
            }
        }
    }
}
