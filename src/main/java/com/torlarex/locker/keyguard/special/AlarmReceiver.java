/*
 * Tracks whether an alarm clock is ringing and whether the lock view should come back once the
 * alarm is handled. One shared instance, holding the application context, is registered for two
 * alarm-alert broadcasts; each broadcast sets alarmRinging and restarts a 3 s timeout on an
 * AlarmReceiverHandler, which clears the flag when it fires. HKBlankActivity.onResume reads and
 * clears both flags, and Utils.isSpecialActivityTop treats a ringing alarm like an active call.
 */
package com.torlarex.locker.keyguard.special;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardHostManager;

public class AlarmReceiver extends BroadcastReceiver {
    private static AlarmReceiver sInstance;
    /**
     * Package-visible so AlarmReceiverHandler can clear it when the timeout message arrives.
     */
    boolean alarmRinging = false;
    private Context mContext;
    private Handler mHandler;
    private boolean needRelock;

    public static synchronized AlarmReceiver getInstance(Context context) {
        AlarmReceiver alarmReceiver;
        synchronized (AlarmReceiver.class) {
            if (sInstance == null) {
                // Holds the application context, so the shared instance does not keep a caller's
                // activity alive.
                sInstance = new AlarmReceiver(context.getApplicationContext());
            }
            alarmReceiver = sInstance;
        }
        return alarmReceiver;
    }

    public AlarmReceiver(Context context) {
        this.needRelock = false;
        // The handler binds to the looper of the thread that constructs this receiver, so the
        // timeout message is handled on that thread.
        this.mHandler = new AlarmReceiverHandler(this);
        this.mContext = context;
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.deskclock.ALARM_ALERT");
        intentFilter.addAction("com.oppo.alarmclock.alarmclock.ALARM_ALERT");
        // The alarm apps send these, so the receiver is exported; from API 33 the flag must say so.
        if (Build.VERSION.SDK_INT >= 33) {
            this.mContext.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.mContext.registerReceiver(this, intentFilter);
        }
    }

    public void unregister() {
        this.mContext.unregisterReceiver(this);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        AppDebugLogger.d("AlarmReceiver", "onReceive -> intent = " + intent);
        this.alarmRinging = true;
        // the ringing flag is cleared again 3 s after the last alarm broadcast
        if (this.mHandler.hasMessages(1)) {
            this.mHandler.removeMessages(1);
        }
        this.mHandler.sendEmptyMessageDelayed(1, 3000L);
        // A visible lock host always requests a relock and skips the activity-state check.
        boolean iskeyguardshowing = KeyguardHostManager.getInstance(context.getApplicationContext()).isHostVisible();
        if (iskeyguardshowing) {
            setNeedRelock(true);
            return;
        }
        // The keyguard is not visible here; a relock is still requested unless the blank activity
        // has been destroyed, which includes the case where none was ever created, since the state
        // starts at CREATE.
        HKBlankActivity.ActivityState state = HKBlankActivity.getActivityState();
        if (state != HKBlankActivity.ActivityState.DESTROY) {
            setNeedRelock(true);
        }
    }

    public void setAlarmRinging(boolean ringing) {
        this.alarmRinging = ringing;
    }

    public boolean isAlarmRinging() {
        return this.alarmRinging;
    }

    public void setNeedRelock(boolean isNeedRelock) {
        this.needRelock = isNeedRelock;
    }

    public boolean isNeedRelock() {
        return this.needRelock;
    }
}
