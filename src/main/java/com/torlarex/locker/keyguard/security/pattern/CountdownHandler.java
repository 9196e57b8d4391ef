/*
 * Runs the lockout countdown by writing straight into the unlock view's fields. Each message with
 * what 0 shows the remaining seconds. While seconds remain, it disables the grid, sets locked and
 * posts itself again a second later. At zero it refills the counter to 30 and restores NORMAL.
 */
package com.torlarex.locker.keyguard.security.pattern;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final KeyguardPatternUnLockView view;

    CountdownHandler(KeyguardPatternUnLockView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            view.messageView.setText(String.format(view.errorTip, view.lockoutSeconds));

            // The text is set before the decrement, so a full lockout shows 30 down to 0 across 31
            // messages, about 30 seconds.
            if (view.lockoutSeconds > 0) {
                view.patternView.setEnabled(false);
                view.locked = true;
                view.mHandler.sendEmptyMessageDelayed(0, 1000); // one second
                view.lockoutSeconds--;
            } else {
                view.lockoutSeconds = 30;
                view.patternView.setEnabled(true);
                view.locked = false;
                view.setState(KeyguardPatternUnLockView.PatternState.NORMAL);
            }
        }
        super.handleMessage(msg);
    }
}
