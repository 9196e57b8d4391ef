/*
 * Calls the keyguard view side makes back into its host window; KeyguardHostManager supplies the
 * implementation through HostCallbackAdapter.
 */
package com.torlarex.locker.keyguard;

/**
 * 锁屏宿主与外部交互的接口
 *
 */
public interface HostCallback {
    void showKeyguardAfterDelay(boolean resumeHaokan, int delayTime);

    void hideKeyguard(boolean isFinishBlankActivity);

    boolean isHostVisible();

    boolean isScreenOn();

}
