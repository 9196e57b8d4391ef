/*
 * Lock pattern listener for KeyguardPatternActivity; it ignores the start, clear and cell-added
 * events and hands only the finished pattern to onPatternComplete.
 */
package com.torlarex.locker.settings;

import com.torlarex.locker.keyguard.security.LockPatternView;

import java.util.List;

class PatternCallback implements LockPatternView.PatternListener {
    final KeyguardPatternActivity activity;

    PatternCallback(KeyguardPatternActivity keyguardPatternActivity) {
        this.activity = keyguardPatternActivity;
    }

    public void onPatternStart() {
    }

    public void onPatternCleared() {
    }

    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Receives the full cell list exactly as LockPatternView reports it.
        this.activity.onPatternComplete(pattern);
    }
}
