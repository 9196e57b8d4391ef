/*
 * Sets up the periodic wallpaper jobs. startAlarms registers one receiver for four alarm actions,
 * then has the time control manager start the download, praise and log upload alarms. On each
 * broadcast the receiver re-arms the matching alarm and runs its job: a new download, a praise
 * sync, a download retry, or a log upload if allowed. Shared state is one application Context and
 * the receiver that is currently registered.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.b.LogUploadManager;

public class WallpaperAlarmManager {
    private static WallpaperAlarmManager instance = null;
    private Context mContext = null;
    private BroadcastReceiver updateReceiver;

    private WallpaperAlarmManager(Context context) {
        mContext = context;
    }

    /**
     * Created on first call under the class lock. Only an application Context is kept, so an
     * Activity passed in is not held.
     */
    public static synchronized WallpaperAlarmManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperAlarmManager(context.getApplicationContext());
        }
        return instance;
    }

    public void startAlarms() {
        scheduleAlarms();
    }

    private void scheduleAlarms() {
        // The receiver is registered before the alarms start, so the first alarm broadcast already
        // has a listener.
        registerReceiver();
        TimeControlManager.getInstance(mContext).startDownloadAlarm();
        TimeControlManager.getInstance(mContext).startPraiseAlarm();
        TimeControlManager.getInstance(mContext).startLogUploadAlarm();
    }

    private void registerReceiver() {
        // When startAlarms is called again, the old receiver is unregistered first, so each action
        // is handled by one receiver only.
        if (updateReceiver != null) {
            mContext.unregisterReceiver(updateReceiver);
        }
        updateReceiver = new AlarmReceiver2();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gionee.navi.keyguard.haokan_wallpaper_download");
        filter.addAction("com.gionee.navi.keyguard.haokan_wallpaper_praise");
        filter.addAction("com.gionee.navi.keyguard.haokan_wallpaper_retry");
        filter.addAction("com.pritevik.navi.keyguard.haokan_log_timing_upload");
        // The receiver is not exported, so broadcasts sent by other apps do not reach it.
        mContext.registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private class AlarmReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            AppDebugLogger.debug("KeyguardDataModelInit",
                    "onReceive wallpaper alarm action: " + action);
            // Each action is tested on its own. An intent carries one action, so at most one
            // branch runs.
            if ("com.gionee.navi.keyguard.haokan_wallpaper_download".equals(action)) {
                KeyguardViewHostManager.getInstance().getWallpaperManager().resetWallpaperState();
                // Cancelling and then starting re-arms the next download alarm.
                TimeControlManager.getInstance(ctx.getApplicationContext()).cancelDownloadAlarm();
                TimeControlManager.getInstance(ctx.getApplicationContext()).startDownloadAlarm();
                // The download is prepared, consumed data and the queue are cleared, and only then
                // is the task started, so the new task does not pick up old queue entries.
                HaokanWallpaperDownloader.getInstance(mContext).prepareDownload();
                KeyguardPreferences.clearConsumedData(mContext);
                HaokanWallpaperDownloader.getInstance(mContext).clearDownloadQueue();
                HaokanWallpaperDownloader.getInstance(mContext).startDownloadTask();
                // The success message in UpdateNotificationHandler sets this flag back to true.
                KeyguardPreferences.setWallpaperUpdateNotificationShowed(mContext, false);
                WallpaperChecker.syncWallpapers(ctx);
            }
            if ("com.gionee.navi.keyguard.haokan_wallpaper_praise".equals(action)) {
                AppDebugLogger.error("KeyguardDataModelInit",
                        "-------------onReceive praise alarm----" + DateUtils.formatNow());
                // The praise alarm is re-armed before the sync is queued.
                TimeControlManager.getInstance(ctx.getApplicationContext()).cancelPraiseAlarm();
                TimeControlManager.getInstance(ctx.getApplicationContext()).startPraiseAlarm();
                WallpaperDataManager.getInstance(ctx.getApplicationContext()).registerPraiseData();
            }
            if ("com.gionee.navi.keyguard.haokan_wallpaper_retry".equals(action)) {
                AppDebugLogger.error("KeyguardDataModelInit",
                        "-------------onReceive retry download alarm----"
                                + DateUtils.formatNow());
                // A retry does not re-arm any alarm.
                HaokanWallpaperDownloader.getInstance(mContext).retryDownload();
            }
            if ("com.pritevik.navi.keyguard.haokan_log_timing_upload".equals(action)) {
                AppDebugLogger.error("KeyguardDataModelInit",
                        "-------------onReceive log alarm----" + DateUtils.formatNow());
                // The log alarm is re-armed with start alone, without a cancel first.
                TimeControlManager.getInstance(mContext).startLogUploadAlarm();
                LogUploadManager.getInstance(mContext).uploadLogsIfAllowed();
            }
        }
    }

}
