package com.torlarex.locker.keyguard.haokan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.keyguard.b.LogUploadManager;

import java.util.Calendar;
import java.util.Random;

/**
 * Sets the alarms that WallpaperAlarmManager's receiver handles: the daily download at a random
 * minute of the server's download window, the daily praise sync at its time, and the log upload
 * after its interval.
 */
public class TimeControlManager {
    static final String ACTION_DOWNLOAD = "com.gionee.navi.keyguard.haokan_wallpaper_download";
    static final String ACTION_PRAISE = "com.gionee.navi.keyguard.haokan_wallpaper_praise";
    static final String ACTION_LOG_UPLOAD = "com.pritevik.navi.keyguard.haokan_log_timing_upload";
    private static final long DAY_MS = AlarmManager.INTERVAL_DAY;
    private static TimeControlManager instance;

    private final Context mContext;
    private final AlarmManager alarmManager;

    private TimeControlManager(Context context) {
        mContext = context.getApplicationContext();
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    public static synchronized TimeControlManager getInstance(Context context) {
        if (instance == null) {
            instance = new TimeControlManager(context);
        }
        return instance;
    }

    /** Window "HH:mm-HH:mm" (AppPreferences.getConnectNetTime). */
    public void startDownloadAlarm() {
        String[] window = AppPreferences.getConnectNetTime(mContext).split("-");
        int start = minutes(window[0]);
        int end = window.length > 1 ? minutes(window[1]) : start;
        int span = (end - start + 24 * 60) % (24 * 60);
        int minute = start + (span > 0 ? new Random().nextInt(span) : 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(minute), intent(ACTION_DOWNLOAD));
    }

    public void cancelDownloadAlarm() {
        alarmManager.cancel(intent(ACTION_DOWNLOAD));
    }

    /** Time "HH:mm" (AppPreferences.getPraiseWallpaperGetTime). */
    public void startPraiseAlarm() {
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                nextTime(minutes(AppPreferences.getPraiseWallpaperGetTime(mContext))), intent(ACTION_PRAISE));
    }

    public void cancelPraiseAlarm() {
        alarmManager.cancel(intent(ACTION_PRAISE));
    }

    public void startLogUploadAlarm() {
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + LogUploadManager.getInstance(mContext).getUploadInterval(),
                intent(ACTION_LOG_UPLOAD));
    }

    private PendingIntent intent(String action) {
        Intent intent = new Intent(action).setPackage(mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** The next moment, after now, at that minute of the day. */
    private static long nextTime(int minuteOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60 % 24);
        calendar.set(Calendar.MINUTE, minuteOfDay % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        return time > System.currentTimeMillis() ? time : time + DAY_MS;
    }
}
