package com.torlarex.locker.keyguard.security;

/**
 * Events of the PIN and pattern input views. Each listener overrides only the events it handles.
 */
public interface KeyboardInputListener {
    /** The entry holds all four digits ({@code complete}) or fewer. */
    default void onPasswordChanged(boolean complete) {
    }

    default void onInputFocusChanged(boolean hasFocus) {
    }

    default void onInputCleared() {
    }

    /** The entered PIN was checked. */
    default void onPasswordResult(boolean success) {
    }

    /** The drawn pattern was checked. */
    default void onUnlocked(boolean success) {
    }

    default void requestEmergencyCall() {
    }

    default void onFinished() {
    }

    default void onVisibilityChanged(boolean visible) {
    }
}
