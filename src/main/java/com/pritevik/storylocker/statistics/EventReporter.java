/*
 * Entry point for recording statistics events. Each report method builds an EventLogger record
 * stamped with either the current hour or the current time and hands it to the shared
 * LoggerThread, which stores it on its own thread; most methods also add a count, value or map
 * entry through StatisticsWriter. Every logging path goes through initLogger first, so the first
 * call with a non-null context creates the logger thread and starts copying old statistics.
 * Wallpaper methods that check for null skip the event, saveWallpaperRecord queues a preview-URL
 * impression for later upload, and the flush methods post messages asking the thread to upload
 * pending data.
 */
package com.pritevik.storylocker.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.pritevik.storylocker.entity.EventLogger;
import com.pritevik.storylocker.entity.ImageUrlPvAndTimes;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.oldstats.OldStatisticsDbHelper;
import com.pritevik.storylocker.statistics.db.StatisticsWriter;
import com.pritevik.storylocker.util.DateUtils;

import java.util.Map;

public class EventReporter {
    /**
     * One instance shared by all static methods; it is set once by initLogger and never cleared in
     * this class.
     */
    private static LoggerThread loggerThread = null;

    /**
     * Only the first call with a non-null context creates the thread, and starts copying the old
     * statistics rows into it. Later contexts are ignored. While every context passed is null,
     * loggerThread stays null.
     */
    public static void initLogger(Context context) {
        if (loggerThread == null && context != null) {
            loggerThread = LoggerThread.getInstance(context);
            OldStatisticsDbHelper.getInstance(context).startCopy(context);
        }
    }

    /**
     * Needs loggerThread to have been set by this or an earlier initLogger call made with a
     * non-null context.
     */
    public static void logEvent(Context context, EventLogger eventLogger) {
        initLogger(context);
        loggerThread.enqueueLog(context, eventLogger);
    }

    /**
     * Passes the raw fields to the thread, which builds the EventLogger itself; the record is
     * stamped with the current hour.
     */
    public static void logPageEvent(Context context, int wId, int wType, int activeID, int value) {
        initLogger(context);
        loggerThread.enqueueLogFields(context, DateUtils.formatCurrentHour(), wId, wType, activeID, value);
    }

    /**
     * Logs the event and also increments the count StatisticsWriter keeps for that event type,
     * keyed by the type as a string.
     */
    private static void logAndReport(Context context, int wId, int wType, int eventType, int extra) {
        logEvent(context, new EventLogger(DateUtils.formatCurrentHour(), wId, wType, eventType, extra));
        StatisticsWriter.recordEventType1(context, String.valueOf(eventType));
    }

    /**
     * Writes three things for a shown wallpaper: an event of type 10 with extra 1, a preview-URL
     * impression, and a count for type 10. saveWallpaperRecord reads loggerThread directly, so it
     * must run after logEvent has initialised it, as it does here.
     */
    public static void reportWallpaperShown(Context context, Wallpaper wallpaper) {
        if (wallpaper != null) {
            logEvent(context, new EventLogger(DateUtils.formatCurrentHour(), wallpaper.getImgId(),
                    wallpaper.getTypeId(), 10, 1));
            saveWallpaperRecord(wallpaper, context);
            StatisticsWriter.recordEventType1(context, String.valueOf(10));
        }
    }

    public static void reportWallpaperGazing(Context context, Wallpaper wallpaper, long duration) {
        if (wallpaper != null) {
            logEvent(context, new EventLogger(DateUtils.formatCurrentHour(), wallpaper.getImgId(),
                    wallpaper.getTypeId(), 24, (int) duration));
            StatisticsWriter.recordEventValueType1(context, String.valueOf(24), null, (int) duration);
        }
    }

    public static void reportWallpaperHide(Context context, Wallpaper wallpaper, int duration) {
        if (wallpaper != null) {
            logEvent(context, new EventLogger(DateUtils.formatCurrentHour(), wallpaper.getImgId(),
                    wallpaper.getTypeId(), 25, duration));
        }
    }

    /**
     * Adds a map entry from event type to extra on top of the log record and count that
     * logAndReport writes.
     */
    public static void reportWallpaperExposure(Context context, Wallpaper wallpaper, int eventType, int extra) {
        if (wallpaper != null) {
            logAndReport(context, wallpaper.getImgId(), wallpaper.getTypeId(), eventType, extra);
            StatisticsWriter.recordEventMapType1(context, String.valueOf(eventType), String.valueOf(extra));
        }
    }

    public static void reportWallpaperClick(Context context, Wallpaper wallpaper, int eventType) {
        if (wallpaper != null) {
            logAndReport(context, wallpaper.getImgId(), wallpaper.getTypeId(), eventType, 1);
        }
    }

    public static void reportEvent(Context context, int eventCode, int data) {
        // Uses DateUtils.formatNow where the wallpaper events use formatCurrentHour, and the
        // three-argument EventLogger carries no wallpaper id or type.
        logEvent(context, new EventLogger(DateUtils.formatNow(), eventCode, data));
        StatisticsWriter.recordEventMapType1(context, String.valueOf(eventCode), String.valueOf(data));
    }

    public static void reportEventAndCount(Context context, int eventCode, int data) {
        reportEvent(context, eventCode, data);
        StatisticsWriter.recordEventType1(context, String.valueOf(eventCode));
    }

    /**
     * Same effect as reportEventAndCount with data fixed at 1.
     */
    public static void reportCount(Context context, int eventCode) {
        reportEvent(context, eventCode, 1);
        StatisticsWriter.recordEventType1(context, String.valueOf(eventCode));
    }

    public static void reportEventWithTimes(Context context, int eventCode, int times) {
        logEvent(context, new EventLogger(DateUtils.formatCurrentHour(), eventCode, times));
        // Records times as a value rather than as a map entry, unlike reportEvent.
        StatisticsWriter.recordEventValueType1(context, String.valueOf(eventCode), null, times);
    }

    public static void logEventWithCount(Context context, int wId, int wType, int activeID) {
        logPageEvent(context, wId, wType, activeID, 1);
    }

    public static void logMap(Context context, Map map) {
        initLogger(context);
        // The map is posted unchanged; LoggerThread.saveOldStatistics later reads two lists from
        // it by fixed keys.
        loggerThread.enqueueMap(map);
    }

    /**
     * Called from WallpaperStatisticsPolicy.onKeyguardHide. It logs event 33 with the given amount
     * as data and also records that amount as a value.
     */
    public static void reportNotificationEvent(Context context, int goldsum) {
        logEvent(context, new EventLogger(DateUtils.formatNow(), 33, goldsum));
        StatisticsWriter.recordEventValueType1(context, String.valueOf(33), null, goldsum);
    }

    /**
     * Only wallpapers with a non-empty preview URL are queued. The timestamp is the current epoch
     * milliseconds as a decimal string, later substituted into the URL at upload. loggerThread is
     * used without initLogger, so the logger must already exist.
     */
    public static void saveWallpaperRecord(Wallpaper wallpaper, Context context) {
        String urlPv = wallpaper.getPreviewUrl();
        if (!TextUtils.isEmpty(urlPv)) {
            long curTime = System.currentTimeMillis();
            String timeStamp = new StringBuffer().append(curTime).toString();
            loggerThread.queueImagePv(new ImageUrlPvAndTimes(wallpaper.getImgId(), urlPv, timeStamp));
        }
    }

    public static void flushLogs(Context context, boolean soon) {
        initLogger(context);
        // ACTION_RETRY schedules the event-log batch upload and then also uploads the stored image
        // impressions.
        loggerThread.sendRetryMessage();
    }

    public static void forceFlush(Context context) {
        initLogger(context);
        // ACTION_FORCE only uploads the stored image impressions.
        loggerThread.sendUploadMessage();
    }

    public static void reportDetailDuration(int wid, int wtype, Context context, int duration) {
        // Logs event 26 with the detail screen duration;
        // WallpaperStatisticsPolicy.onDetailActivityNotShown calls this when the detail view
        // closes.
        logEvent(context, new EventLogger(DateUtils.formatCurrentHour(), wid, wtype, 26, duration));
        StatisticsWriter.recordEventValueType1(context, String.valueOf(26), null, duration);
    }

    public static void reportWallpaperDetail(Context context, Wallpaper wallpaper) {
        // Goes through the page-event path with activity 28 and value 1; the close variant below
        // uses 29.
        logEventWithCount(context, wallpaper.getImgId(), wallpaper.getTypeId(), 28);
    }

    public static void reportWallpaperDetailClose(Context context, Wallpaper wallpaper) {
        logEventWithCount(context, wallpaper.getImgId(), wallpaper.getTypeId(), 29);
    }
}
