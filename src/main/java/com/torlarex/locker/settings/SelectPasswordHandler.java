/*
 * Handler tied to SelectPasswordActivity whose handleMessage ignores every message, so anything
 * sent to it has no effect.
 */
package com.torlarex.locker.settings;

import android.os.Handler;
import android.os.Message;

class SelectPasswordHandler extends Handler {
    final SelectPasswordActivity selectPassword;

    SelectPasswordHandler(SelectPasswordActivity selectPasswordActivity) {
        this.selectPassword = selectPasswordActivity;
    }

    public void handleMessage(Message msg) {
    }
}
