/*
 * Provides an invisible, non-touchable activity that dismisses the system keyguard so the app's
 * own lock view can sit in front, and coordinates it with the alarm and phone-call receivers.
 * start launches it only when the lock switch is on, no call or alarm is active and no resumed
 * instance is already on top; finishBlank tears down the one tracked instance. The lifecycle
 * callbacks record the latest state in a static field that AlarmReceiver reads, and onResume
 * re-shows the lock view when an alarm asked for a relock.
 */
package com.torlarex.locker.keyguard.special;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.torlarex.locker.analytics.AnalyticsDispatcher;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.util.SystemUiFlags;

import java.util.List;

public class HKBlankActivity extends Activity {
    /**
     * The most recently created instance; start and finishBlank read it, and finishBlank resets it
     * to null.
     */
    private static HKBlankActivity sInstance = null;
    /**
     * True between onResume and onPause; isBlankActivityOnTop needs it in addition to the task
     * check.
     */
    private boolean resumed = false;
    private Handler mHandler = new BlankActivityHandler(this);
    private static String[] sExemptActivities = {"com.torlarex.locker.settings.DetailActivity", "com.android.settings.wifi.WifiWarningDialog"};
    /**
     * Static, so it outlives each instance: it holds the last lifecycle callback of whichever
     * instance ran most recently, and reads CREATE before any instance exists.
     */
    private static ActivityState sActivityState = ActivityState.CREATE;

    public enum ActivityState {
        CREATE,
        RESUME,
        START,
        PAUSE,
        STOP,
        DESTROY
    }

    public static void setInstance(HKBlankActivity activity) {
        AppDebugLogger.d("HKBlankActivity_TAG", "sInstance = " + activity);
        sInstance = activity;
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(this);
        // A fresh LayoutParams is applied, so the window's attributes are replaced by defaults
        // plus the flags set below.
        WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
        // not touchable, not touch modal, dismiss keyguard
        winParams.flags = 48;
        winParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            // Each translucency flag is added only when positive, so a zero or negative value from
            // SystemUiFlags adds nothing.
            int flagTransclentStatus = SystemUiFlags.getTranslucentStatusFlag();
            int flagTransclentNav = SystemUiFlags.getTranslucentNavigationFlag();
            if (flagTransclentStatus > 0) {
                winParams.flags |= flagTransclentStatus;
            }
            if (flagTransclentNav > 0) {
                winParams.flags |= flagTransclentNav;
            }
            window.setAttributes(winParams);
        } else {
            // Before API 19 the window goes full screen only when the status-bar preference
            // returns true.
            boolean bstatusBar = KeyguardPreferences.isStatusBarSwitch(this);
            if (bstatusBar) {
                // full screen
                winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            window.setAttributes(winParams);
        }
        sActivityState = ActivityState.CREATE;
    }

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        int keyCode = event.getKeyCode();
        // back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DebugLogUtil.d("HKBlankActivity_TAG", "dispatchKeyEvent-----");
            // Back finishes the tracked instance and then reports the key as not handled here.
            finishBlank();
            handled = false;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override // android.app.Activity
    protected void onResume() {
        AppDebugLogger.d("HKBlankActivity_TAG", "onResume");
        super.onResume();
        this.resumed = true;
        // Either flag from AlarmReceiver leads to one relock; both are cleared first so the next
        // resume does not repeat it unless another alarm broadcast sets them again.
        if (AlarmReceiver.getInstance(getApplicationContext()).isNeedRelock() || AlarmReceiver.getInstance(getApplicationContext()).isAlarmRinging()) {
            AlarmReceiver.getInstance(getApplicationContext()).setNeedRelock(false);
            AlarmReceiver.getInstance(getApplicationContext()).setAlarmRinging(false);
            relockKeyguard();
        }
        // While a call is active or an alarm is ringing, a pending hide of the lock host is
        // cancelled.
        if (Utils.isSpecialActivityTop(getApplicationContext())) {
            KeyguardHostManager.getInstance(getApplicationContext()).cancelPendingHide();
        }
        AnalyticsDispatcher.onResume(this);
        sActivityState = ActivityState.RESUME;
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        sActivityState = ActivityState.START;
    }

    @Override // android.app.Activity
    protected void onPause() {
        AppDebugLogger.d("HKBlankActivity_TAG", "onPause");
        super.onPause();
        this.resumed = false;
        if (!isFinishing()) {
        }
        AnalyticsDispatcher.onPause(this);
        sActivityState = ActivityState.PAUSE;
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        sActivityState = ActivityState.STOP;
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        sActivityState = ActivityState.DESTROY;
    }

    /**
     * Shows the lock host again, but only when one exists and is not in its unlockable state.
     */
    private void relockKeyguard() {
        KeyguardViewHostManager host = KeyguardViewHostManager.getInstance();
        if (host != null && !host.isUnlockable()) {
            host.setHostShown(true);
        }
    }

    private boolean isExemptActivityOnTop() {
        ComponentName cn = getRunningTopActivity(1);
        if (cn != null) {
            for (String activityName : sExemptActivities) {
                if (activityName.equals(cn.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * index is 1-based into the running-task list; with fewer than index tasks it returns null,
     * e.g. index 1 and an empty list gives null rather than an out-of-range get.
     */
    private ComponentName getRunningTopActivity(int index) {
        ActivityManager am = (ActivityManager) getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(index);
        if (index > taskList.size()) {
            return null;
        }
        ActivityManager.RunningTaskInfo top = taskList.get(index - 1);
        AppDebugLogger.d("HKBlankActivity_TAG", "getTopActivity info.topActivity=" + top.topActivity);
        return top.topActivity;
    }

    /**
     * True only when the first running task's top is this class and this instance is between
     * onResume and onPause.
     */
    private boolean isBlankActivityOnTop() {
        ComponentName cn = getRunningTopActivity(1);
        String className = HKBlankActivity.class.getName();
        if (cn != null && className.equals(cn.getClassName()) && this.resumed) {
            return true;
        }
        return false;
    }

    /**
     * Read by BlankActivityHandler before it calls onCheckTimeout.
     */
    final boolean shouldShowKeyguard() {
        return Utils.isKeyguardShownOnScreen(this) && !isExemptActivityOnTop();
    }

    final void onCheckTimeout() {
    }

    public static void start(Context appContext) {
        AppDebugLogger.d("HKBlankActivity_TAG", "startBlankActivity sActivityState: " + sActivityState);
        // Example: an instance exists but is paused under another task with state PAUSE, so a new
        // launch is made; with state RESUME no launch is made even when another task is on top.
        if (KeyguardPreferences.isKeyguardSwitchOn(appContext) && !Utils.isSpecialActivityTop(appContext)) {
            if (sInstance == null || (!sInstance.isBlankActivityOnTop() && sActivityState != ActivityState.RESUME)) {
                Intent i = new Intent(appContext, HKBlankActivity.class);
                // NEW_TASK is required because appContext is not an activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(i);
            }
        }
    }

    public static void finishBlank() {
        if (sInstance != null) {
            AppDebugLogger.d("HKBlankActivity_TAG", "finishBlankActivity");
            // Pending handler messages are dropped first so no timeout check runs against the
            // finishing activity.
            sInstance.mHandler.removeCallbacksAndMessages(null);
            sInstance.finish();
            sInstance = null;
        }
    }

    public static ActivityState getActivityState() {
        return sActivityState;
    }
}
