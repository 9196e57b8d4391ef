/*
 * Stores keyguard settings (wallpaper date and category, category date, user id, data version) as
 * single keys in the "keyguardSettingPreference" file. Every method opens that file again with
 * MODE_MULTI_PROCESS rather than holding a reference, so this class keeps no state of its own.
 * Getters fall back to a default for a missing key, and setters each write one key and commit at
 * once, returning whether the write succeeded. AppConfig caches the user id on top of this class.
 */
package com.pritevik.storylocker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据保存类
 */
public class KeyguardPrefs {

    public static int getWallpaperDate(Context context) {
        // Opening the file by name on each call is what lets MODE_MULTI_PROCESS check for changes
        // written by another process.
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        // Returns 0 when never set.
        return sp.getInt("wallpaper_date", 0);
    }

    public static boolean setWallpaperDate(Context context, int date) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("wallpaper_date", date);
        // commit writes synchronously on the calling thread and returns false if the write to disk
        // fails, so callers can check the result.
        return editor.commit();
    }

    public static String getWallpaperCategory(Context context) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        // Returns "" when never set.
        return sp.getString("wallpaper_category", "");
    }

    public static boolean setWallpaperCategory(Context context, String category) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // A null category removes the key, after which getWallpaperCategory returns "" again.
        editor.putString("wallpaper_category", category);
        return editor.commit();
    }

    public static int getCategoryDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        // Returns 0 when never set.
        return sp.getInt("category_date", 0);
    }

    public static boolean setCategoryDate(Context context, int date) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("category_date", date);
        return editor.commit();
    }


    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        // Returns null when never set; AppConfig.getUserId keeps asking until this is non-null.
        return sp.getString("user_id", null);
    }

    /**
     * Passing null removes the stored id, the same as calling remove.
     */
    public static boolean setUserId(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_id", userId);
        return editor.commit();
    }

    public static int getDataVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        // Returns 0 when never set; the stored number is not range-checked.
        return sp.getInt("data_version", 0);
    }

    public static boolean setDataVersion(Context context, int verison) {
        SharedPreferences sp = context.getSharedPreferences("keyguardSettingPreference",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // Any int is stored as given; until the first successful commit, getDataVersion keeps
        // returning 0.
        editor.putInt("data_version", verison);
        return editor.commit();
    }

}
