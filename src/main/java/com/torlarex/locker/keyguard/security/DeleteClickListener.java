package com.torlarex.locker.keyguard.security;

import android.view.View;

/**
 * Deletes the last digit of the keypad's entry.
 */
class DeleteClickListener implements View.OnClickListener {
    final KeyguardNumberView numberView;

    DeleteClickListener(KeyguardNumberView numberView) {
        this.numberView = numberView;
    }

    @Override
    public void onClick(View view) {
        int length = numberView.passwordEntry.length();
        if (length > 0) {
            numberView.passwordEntry.getText().delete(length - 1, length);
        }
        numberView.performHapticFeedbackIfEnabled();
    }
}
