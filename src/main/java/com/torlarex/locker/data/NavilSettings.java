package com.torlarex.locker.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritevik.storylocker.prefs.KeyguardPrefs;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.torlarex.locker.push.PushInitializer;

public class NavilSettings extends KeyguardPrefs {

    /**
     * In-memory cache of the stored OTA data consent for this process. NONE means it has not yet
     * been read from preferences.
     */
    private static OTA_DATA_ALLOWED_STATUS otaDataStatus = OTA_DATA_ALLOWED_STATUS.NONE;

    /**
     * These helpers use their own preferences file, separate from KeyguardPreferences. commit()
     * blocks until written and returns whether the write succeeded.
     */
    public static String getStringPref(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences("keyguardSettingPreference", Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public static boolean putStringPref(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("keyguardSettingPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(key, value);
        return ed.commit();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences("keyguardSettingPreference", Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static boolean putIntPref(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("keyguardSettingPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(key, value);
        return ed.commit();
    }

    /**
     * Only the one channel value compared here needs stored consent. Every other channel is always
     * allowed.
     */
    public static boolean isOtaAllowed(Context context) {
        String channel = context.getResources().getString(R.string.channel);
        if (channel.equals("gioneeota")) {
            if (checkOtaDataAllowed(context)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /** Analytics are sent only when data use is allowed. */
    public static boolean isAnalyticsEnabled(Context context) {
        return isOtaAllowed(context);
    }

    /**
     * Reads the stored flag once and caches it. After that, a change to the stored flag made by
     * anything but allowOtaData is not seen until the process restarts.
     */
    private static boolean checkOtaDataAllowed(Context context) {
        if (otaDataStatus == OTA_DATA_ALLOWED_STATUS.NONE) {
            otaDataStatus = KeyguardPreferences.isOtaDataAllowed(context) ? OTA_DATA_ALLOWED_STATUS.ALLOWED : OTA_DATA_ALLOWED_STATUS.FORBIDEN;
        }
        return otaDataStatus == OTA_DATA_ALLOWED_STATUS.ALLOWED;
    }

    /**
     * Persists consent and sets the cache before starting push and telling the wallpaper
     * downloader, so isOtaAllowed already returns true while those calls run.
     */
    public static void allowOtaData(Context context) {
        KeyguardPreferences.markOtaDataAllowed(context);
        otaDataStatus = OTA_DATA_ALLOWED_STATUS.ALLOWED;
        PushInitializer.initPush(context);
        HaokanWallpaperDownloader.getInstance(context).onDataAllowed();
    }

    static enum OTA_DATA_ALLOWED_STATUS {
        NONE,
        ALLOWED,
        FORBIDEN
    }
}
