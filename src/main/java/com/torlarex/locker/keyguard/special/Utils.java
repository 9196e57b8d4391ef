/*
 * Gathers the checks the keyguard helpers share: whether a call or alarm takes priority over the
 * lock view, whether that view is visible with the screen on, and which activity is in the
 * foreground. The foreground lookup uses the running-task list before API 21 and usage events from
 * then on; the latter depends on usage-stats access, which the last two methods check and try to
 * set through AppOpsManager by reflection.
 */
package com.torlarex.locker.keyguard.special;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class Utils {

    /**
     * Returns false only when the phone is idle and no alarm is ringing; a non-idle call state
     * returns true without consulting the alarm.
     */
    public static boolean isSpecialActivityTop(Context context) {
        AppDebugLogger.d("Utils", "isSpecialActivityTop=isIdleState()=" + PhoneStateChangedReceiver.isIdleState());
        if (PhoneStateChangedReceiver.isIdleState()) {
            AppDebugLogger.d("Utils", "isSpecialActivityTop=isAlarmState()=" + AlarmReceiver.getInstance(context).isAlarmRinging());
            if (!AlarmReceiver.getInstance(context).isAlarmRinging()) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns the first running task's top component, or null when the list is empty.
     */
    private static ComponentName getTopRunningActivity(Context context) {
        ComponentName topActivity;
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList.size() > 0) {
            ActivityManager.RunningTaskInfo top = taskList.get(0);
            topActivity = top.topActivity;
        } else {
            topActivity = null;
        }
        return topActivity;
    }

    /**
     * Both the host's visibility and the screen-on state must hold; a visible host with the screen
     * off gives false.
     */
    public static boolean isKeyguardShownOnScreen(Context context) {
        boolean isKeyguardShowing = KeyguardHostManager.getInstance(context.getApplicationContext()).isHostVisible();
        boolean isScreenOn = KeyguardViewHostManager.getInstance().isScreenOn();
        AppDebugLogger.d("Utils", "isKeyguardShowingWhenScreenOn isKeyguardShowing=" + isKeyguardShowing);
        AppDebugLogger.d("Utils", "isKeyguardShowingWhenScreenOn isScreenOn=" + isScreenOn);
        return isKeyguardShowing && isScreenOn;
    }

    public static String getTopActivityName(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return getTopActivityNameBelowL(context);
        }
        return getTopActivityNameFromUsageStats(context);
    }

    private static String getTopActivityNameBelowL(Context context) {
        ComponentName componentName = getTopRunningActivity(context);
        if (componentName != null) {
            return componentName.getClassName();
        }
        return "";
    }

    /**
     * Looks at usage events from the last 2000 ms only; if nothing moved to the foreground in that
     * window the result stays empty, and ActivityWatchTask skips that tick.
     */
    private static String getTopActivityNameFromUsageStats(Context context) {
        String result = "";
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        long ts = System.currentTimeMillis();
        UsageEvents mEvents = mUsageStatsManager.queryEvents(ts - 2000, ts);
        // the last activity moved to foreground in the last two seconds wins
        while (mEvents.hasNextEvent()) {
            UsageEvents.Event e = new UsageEvents.Event();
            mEvents.getNextEvent(e);
            if (e.getEventType() == 1) {
                result = e.getClassName();
                DebugLogUtil.d("Utils", "package name : " + e.getPackageName() + "class name : " + e.getClassName());
            }
        }
        return result;
    }

    public static boolean isUsageStatsPermissionAllowed(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            // checkOpNoThrow is invoked by reflection with the app's own uid and package; only
            // mode 0, the allowed mode, counts as granted.
            int mode = ((Integer) Class.forName("android.app.AppOpsManager").getMethod("checkOpNoThrow", String.class, Integer.TYPE, String.class).invoke(appOpsManager, "android:get_usage_stats", Integer.valueOf(appInfo.uid), appInfo.packageName)).intValue();
            DebugLogUtil.d("Utils", "isUsageStatsPermissionAllowed mode: " + mode);
            return mode == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (IllegalAccessException e2) {
            return false;
        } catch (IllegalArgumentException e3) {
            return false;
        } catch (NoSuchMethodException e4) {
            return false;
        } catch (InvocationTargetException e5) {
            return false;
        } catch (ClassNotFoundException e6) {
            return false;
        }
    }

    public static void grantUsageStatsPermission(Context context) {
        // Nothing is done before API 21, where getTopActivityName does not use usage events.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                Class clazz = Class.forName("android.app.AppOpsManager");
                Method method = clazz.getMethod("setMode", Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE);
                // op 43 is usage stats access, mode 0 is allowed
                method.invoke(appOpsManager, 43, Integer.valueOf(appInfo.uid), appInfo.packageName, 0);
            } catch (Exception e) {
                // Any failure, including the platform rejecting the setMode call, is printed and
                // ignored; callers learn the outcome only through isUsageStatsPermissionAllowed.
                e.printStackTrace();
            }
        }
    }
}
