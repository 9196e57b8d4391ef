/*
 * Periodically checks which activity is in the foreground and, while the lock view is unlockable
 * and the host is active, scrolls the lock view away for a newly foregrounded activity that is not
 * a whitelisted screen of this app, a home launcher or the recents screen. run is called on the
 * Timer's thread, where the decision is made; the unlock itself is posted as a ScrollUnlockTask to
 * the main looper. lastTopActivity is the only per-instance state, so each activity change leads
 * to at most one unlock attempt.
 */
package com.torlarex.locker.keyguard.special;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ActivityWatchTask extends TimerTask {
    /**
     * Exact class names compared with the foreground activity; these screens never lead to an
     * unlock.
     */
    private static List<String> sActivityWhitelist = new ArrayList();
    private Context mContext = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Updated only while the host is unlockable, so an activity staying on top across ticks is
     * acted on only at the first tick; an activity first seen while not unlockable is still acted
     * on once the host becomes unlockable.
     */
    private String lastTopActivity = "";

    static {
        sActivityWhitelist.add("com.torlarex.locker.keyguard.special.HKBlankActivity");
        sActivityWhitelist.add("com.torlarex.locker.settings.CategoryActivity");
        sActivityWhitelist.add("com.torlarex.locker.settings.DetailActivity");
    }

    public ActivityWatchTask(Context context) {
        this.mContext = context;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        checkTopActivity();
    }

    private void checkTopActivity() {
        String topActivity = Utils.getTopActivityName(this.mContext);
        DebugLogUtil.d("ActivityTaskTimer", "MyTimerTask  run topActivity: " + topActivity);
        // An empty name, which Utils returns when no foreground change was found, skips the tick
        // without touching lastTopActivity.
        if (KeyguardViewHostManager.getInstance().isUnlockable() && !TextUtils.isEmpty(topActivity) && !topActivity.equals(this.lastTopActivity)) {
            this.lastTopActivity = topActivity;
            if (!sActivityWhitelist.contains(topActivity)) {
                Intent homeIntent = new Intent("android.intent.action.MAIN");
                homeIntent.addCategory("android.intent.category.HOME");
                Intent mrrIntent = new Intent("com.android.systemui.TOGGLE_RECENTS");
                if (!isLauncherActivity(topActivity, homeIntent) && !isLauncherActivity(topActivity, mrrIntent) && KeyguardViewHostManager.getInstance().isHostActive()) {
                    // Handed to the main looper rather than run on the Timer's thread.
                    this.mHandler.post(new ScrollUnlockTask(this, topActivity));
                }
            }
        }
    }

    /**
     * True when topActivity equals the class name of any activity that resolves the given intent;
     * an empty result gives false.
     */
    private boolean isLauncherActivity(String topActivity, Intent intent) {
        PackageManager pManager = this.mContext.getPackageManager();
        List<ResolveInfo> resolveInfoList = pManager.queryIntentActivities(intent, 32);
        int len = resolveInfoList.size();
        for (int i = 0; i < len; i++) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            String tagetActivity = resolveInfo.activityInfo.name;
            DebugLogUtil.d("ActivityTaskTimer", "isLauncherActivity  tagetActivity: " + tagetActivity);
            if (topActivity.equals(tagetActivity)) {
                return true;
            }
        }
        return false;
    }
}
