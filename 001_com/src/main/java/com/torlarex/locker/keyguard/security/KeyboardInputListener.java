package com.torlarex.locker.keyguard.security;

/**
 * Events of a PIN or pattern input. Each listener takes only the events it needs.
 */
public interface KeyboardInputListener {
    default void onPasswordChanged(boolean complete) {
    }

    default void onInputFocusChanged(boolean focused) {
    }

    default void onInputCleared() {
    }

    default void onPasswordResult(boolean success) {
    }

    default void requestEmergencyCall() {
    }

    default void onUnlocked(boolean success) {
    }

    default void onFinished() {
    }

    default void onVisibilityChanged(boolean visible) {
    }
}
