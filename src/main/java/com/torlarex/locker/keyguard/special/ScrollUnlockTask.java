/*
 * Scrolls the lock view away, on the main thread, for the activity ActivityWatchTask found on top.
 * Names containing AlarmAlert or AlarmActivity use the animated variant with its extra arguments;
 * every other name uses scrollToUnlock with the same 300 value.
 */
package com.torlarex.locker.keyguard.special;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

class ScrollUnlockTask implements Runnable {
    final String activityName;
    final ActivityWatchTask timer;

    ScrollUnlockTask(ActivityWatchTask timer, String activityName) {
        this.timer = timer;
        this.activityName = activityName;
    }

    @Override // java.lang.Runnable
    public void run() {
        DebugLogUtil.d("ActivityTaskTimer", "MyTimerTask  scroll unlock ");
        boolean isAlarm = this.activityName.contains("AlarmAlert") || this.activityName.contains("AlarmActivity");
        if (isAlarm) {
            KeyguardViewHostManager.getInstance().scrollToUnlockAnimated(Integer.valueOf(300), false, true);
        } else {
            KeyguardViewHostManager.getInstance().scrollToUnlock(300);
        }
    }
}
