/*
 * Measures how long things stay on screen, using elapsed-realtime start marks held in static
 * fields, where -1 means no measurement is running. Each show call sets a mark; the matching end
 * call checks the mark, computes the elapsed milliseconds, reports positive durations through
 * EventReporter, resets the mark and returns the duration or -1. Wallpaper viewing, notification
 * cover time, detail view time and keyguard time are tracked separately, except that ending a
 * wallpaper view also ends the notification measure. A scroll reports the previous wallpaper's
 * time and restarts the viewing clock.
 */
package com.pritevik.storylocker.statistics;

import android.content.Context;
import android.os.SystemClock;

import com.pritevik.storylocker.debug.DebugLogUtil;
import com.pritevik.storylocker.entity.Wallpaper;

public class WallpaperStatisticsPolicy {
    /**
     * -1 while no wallpaper view is being timed; set by onWallpaperShown and restarted at each
     * scroll end.
     */
    private static long sWallpaperShownMillis = -1L;
    /**
     * Wallpaper that was showing when the scroll began; the viewing time is credited to it, not to
     * the wallpaper scrolled to.
     */
    private static Wallpaper sWallpaperScrollBegin = null;
    private static long sNotificationShownMillis = -1L;
    /**
     * Non-null while a notification measure is open; onNotificationShown ignores further calls
     * until it is cleared.
     */
    private static Wallpaper sWallpaperWhenNotificationShown = null;

    private static long sDetailShownMillis = -1L;

    private static int sUnusedCounter = -1;
    private static long sTimeOnKeyguardStart = -1L;

    private static long elapsedRealtime() {
        // Uses the monotonic clock since boot, so wall-clock changes do not affect durations.
        return SystemClock.elapsedRealtime();
    }

    public static void onWallpaperShown(boolean isShowingNotification, Wallpaper wallpaper) {
        sWallpaperShownMillis = elapsedRealtime();
        if (isShowingNotification) {
            onNotificationShown(wallpaper);
        }
    }

    public static long onWallpaperNotShown(Context context, Wallpaper wallpaper) {
        if (wallpaper == null) {
            DebugLogUtil.d("WallpaperStatisticsPolicy", "onWallpaperNotShown wallpaper == null");
            return -1L;
        } else if (sWallpaperShownMillis == -1L) {
            DebugLogUtil.d("WallpaperStatisticsPolicy", "onWallpaperNotShown sWallpaperShownMillis is invalid");
            return -1L;
        } else {
            // For example, a wallpaper shown at 10000 ms and hidden at 13500 ms gives 3500, which
            // is reported; zero or negative results are returned but not reported.
            long gazingDuration = elapsedRealtime() - sWallpaperShownMillis;
            if (gazingDuration > 0L) {
                StringBuilder builder = new StringBuilder("onWallpaperNotShown wallpaper ");
                builder.append(wallpaper.getImgId()).append(", gazingDuration=").append(gazingDuration);

                DebugLogUtil.d("WallpaperStatisticsPolicy", builder.toString());
                EventReporter.reportWallpaperGazing(context, wallpaper, gazingDuration);
            }
            // Ending the wallpaper view also closes any open notification measure.
            onNotificationHide(context);
            // Reset so that a second call without a new show returns -1.
            sWallpaperShownMillis = -1L;
            return gazingDuration;
        }
    }

    public static void setScrollBegin(Wallpaper wallpaper) {
        sWallpaperScrollBegin = wallpaper;
    }

    public static long onWallpaperScrollEnd(Context context, Wallpaper wallpaper) {
        if (sWallpaperScrollBegin == null) {
            DebugLogUtil.d("WallpaperStatisticsPolicy", "onWallpaperScrollEnd sWallpaperScrollBegin == null");
            return -1L;
        } else if (sWallpaperShownMillis == -1L) {
            DebugLogUtil.d("WallpaperStatisticsPolicy", "onWallpaperScrollEnd sWallpaperShownMillis is invalid");
            return -1L;
        } else {
            long gazingDuration = elapsedRealtime() - sWallpaperShownMillis;
            if (gazingDuration > 0L) {
                StringBuffer buffer = new StringBuffer();
                // The log line names the wallpaper passed in, while the report credits
                // sWallpaperScrollBegin.
                buffer.append("onWallpaperScrollEnd wallpaper ").append(wallpaper.getImgId());
                buffer.append(", gazingDuration=").append(gazingDuration);
                DebugLogUtil.d("WallpaperStatisticsPolicy", buffer.toString());
                EventReporter.reportWallpaperGazing(context, sWallpaperScrollBegin, gazingDuration);
            }

            // The clock restarts at scroll end so the next wallpaper is timed from now, whether or
            // not a duration was reported.
            sWallpaperShownMillis = elapsedRealtime();
            sWallpaperScrollBegin = null;
            return gazingDuration;
        }
    }

    private static void onNotificationShown(Wallpaper wallpaper) {
        // The first show wins: while a measure is open, later calls keep the earlier start time
        // and wallpaper.
        if (sWallpaperWhenNotificationShown == null) {
            sNotificationShownMillis = elapsedRealtime();
            sWallpaperWhenNotificationShown = wallpaper;
        }
    }

    private static long onNotificationHide(Context context) {
        if (sWallpaperWhenNotificationShown == null) {
            DebugLogUtil.d("WallpaperStatisticsPolicy", "onNotificationHide sWallpaperWhenNotificationShown == null");
            return -1L;
        } else if (sNotificationShownMillis == -1L) {
            DebugLogUtil.d("WallpaperStatisticsPolicy", "onNotificationHide sNotificationShownMillis is INVALID_VALUE");
            return -1L;
        } else {
            long coveredMillis = elapsedRealtime() - sNotificationShownMillis;
            if (coveredMillis > 0L) {
                DebugLogUtil.d("WallpaperStatisticsPolicy",
                        String.format("onNotificationHide coveredMillis: %s", Long.valueOf(coveredMillis)));
                // Reported as event 25 through reportWallpaperHide, with the duration narrowed to
                // int.
                EventReporter.reportWallpaperHide(context, sWallpaperWhenNotificationShown, (int) coveredMillis);
            }
            sNotificationShownMillis = -1L;
            sWallpaperWhenNotificationShown = null;
            return coveredMillis;
        }
    }

    public static void onDetailShown() {
        sDetailShownMillis = elapsedRealtime();
    }

    /**
     * The wallpaper id and type come from the caller because this class keeps no wallpaper for the
     * detail view; the time is reported as event 26.
     */
    public static long onDetailActivityNotShown(int wId, int wType, Context context) {
        if (sDetailShownMillis == -1L) {
            DebugLogUtil.d("WallpaperStatisticsPolicy", "onDetialActivityNotShown sDetailShownMillis is INVALID_VALUE");
            return -1L;
        } else {
            long detialShowDuration = elapsedRealtime() - sDetailShownMillis;
            if (detialShowDuration > 0L) {
                DebugLogUtil.d("WallpaperStatisticsPolicy",
                        String.format("onDetialActivityNotShown detialShowDuration: %s", Integer.valueOf((int) detialShowDuration)));
                EventReporter.reportDetailDuration(wId, wType, context, (int) detialShowDuration);
            }
            sDetailShownMillis = -1L;
            return detialShowDuration;
        }
    }

    public static void onKeyguardShown() {
        sTimeOnKeyguardStart = elapsedRealtime();
    }

    public static long onKeyguardHide(Context context) {
        if (sTimeOnKeyguardStart == -1L) {
            DebugLogUtil.d("WallpaperStatisticsPolicy", "finishOnKeyguard mTimeOnKeyguardStart == INVALID_VALUE return");
            return -1L;
        } else {
            long timeOnKeyguard = elapsedRealtime() - sTimeOnKeyguardStart;
            if (timeOnKeyguard > 0L) {
                DebugLogUtil.d("WallpaperStatisticsPolicy", "finishOnKeyguard timeOnKeyguard:" + timeOnKeyguard);
                // Keyguard time goes through reportNotificationEvent, which logs it as event 33
                // with the duration as both data and value.
                EventReporter.reportNotificationEvent(context, (int) timeOnKeyguard);
            }
            sTimeOnKeyguardStart = -1L;
            return timeOnKeyguard;
        }
    }
}
