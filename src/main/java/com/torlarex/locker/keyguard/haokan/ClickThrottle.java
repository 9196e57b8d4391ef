package com.torlarex.locker.keyguard.haokan;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.SystemClock;

import com.pritevik.storylocker.prefs.AppConfig;
import com.pritevik.storylocker.prefs.KeyguardPrefs;

/**
 * Small helpers of the lock screen: a click throttle, the app version and user id, the request
 * dates, and the media scan of a saved image.
 */
public class ClickThrottle {
    private static long lastClickTime = 0;

    /** True when the previous call came less than interval ms ago. */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    public static void setVersionName(String versionName) {
        AppConfig.setVersionName(versionName);
    }

    public static void setAppVersion(String versionName) {
        AppConfig.setVersionName(versionName);
    }

    public static String loadUserId(Context context) {
        return AppConfig.getUserId(context);
    }

    public static void saveUserId(Context context, String userId) {
        AppConfig.setUserId(context, userId);
    }

    public static void resetWallpaperDate(Context context, int date) {
        KeyguardPrefs.setWallpaperDate(context, date);
    }

    public static void resetCategoryDate(Context context, int date) {
        KeyguardPrefs.setCategoryDate(context, date);
    }

    /** Lets the gallery find a saved image file. */
    public static void notifyImageSaved(Context context, int width, int height, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/png"}, null);
    }
}
