/*
 * Receives LockPatternView callbacks for the unlock view. It sends finished patterns on to
 * validation; start, clear and cell-added events are only logged.
 */
package com.torlarex.locker.keyguard.security.pattern;

import android.util.Log;

import com.torlarex.locker.keyguard.security.LockPatternView;

import java.util.List;

class PatternEventListener implements LockPatternView.PatternListener {
    private final KeyguardPatternUnLockView view;

    PatternEventListener(KeyguardPatternUnLockView view) {
        this.view = view;
    }

    @Override
    public void onPatternStart() {
        Log.d("KeyguardLockPatternView", "onPatternStart");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d("KeyguardLockPatternView", "onPatternDetected");
        // Patterns under four cells are marked wrong and reported INVALID without reaching
        // verifyPattern, so they cost no attempt; longer ones are checked against the stored
        // pattern.
        if (pattern.size() < 4) {
            view.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            view.setState(KeyguardPatternUnLockView.PatternState.INVALID);
        } else {
            view.verifyPattern(pattern);
        }
    }

    @Override
    public void onPatternCleared() {
        Log.d("KeyguardLockPatternView", "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d("KeyguardLockPatternView", "onPatternCellAdded");
    }
}
