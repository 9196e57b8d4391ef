package com.torlarex.locker.keyguard;

/**
 * Receives the animated Y value of a ScrollAnimator.
 */
interface MoveYCallback {
    /**
     * Called on each animator update with the current integer Y, from start to start + distance.
     */
    void setMoveY(int val);
}
