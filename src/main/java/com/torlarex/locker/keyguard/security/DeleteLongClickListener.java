package com.torlarex.locker.keyguard.security;

import android.view.View;

/**
 * Clears the keypad's whole entry.
 */
class DeleteLongClickListener implements View.OnLongClickListener {
    final KeyguardNumberView numberView;

    DeleteLongClickListener(KeyguardNumberView numberView) {
        this.numberView = numberView;
    }

    @Override
    public boolean onLongClick(View view) {
        numberView.clearText();
        numberView.performHapticFeedbackIfEnabled();
        return true;
    }
}
