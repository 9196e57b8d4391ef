package com.torlarex.locker.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.pritevik.storylocker.prefs.AppPreferences;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.keyguard.Guide;
import com.torlarex.locker.keyguard.KeyguardHostManager;
import com.torlarex.locker.util.KeyguardUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * All values live in one private preferences file, and writes use commit(), which blocks the
 * caller until written. Key strings must stay as they are, because stored values are found only
 * under the exact key. The static fields mirror some values in memory and hold false or 0 until
 * initStaticFlags runs.
 */
public class KeyguardPreferences extends AppPreferences {

    private static boolean showAssetsWallpapersFlag;
    private static boolean praiseClicked = false;
    private static int subscribeTimes = 0;
    private static boolean experienceLockFlag;
    private static boolean firstSlideUnlockFlag;
    private static boolean wallpaperLockEnabled;
    private static boolean statusBarLockEnabled;

    /**
     * Notifies state listeners and reports the toggle even if commit() failed.
     */
    public static void setKeyguardSwitch(Context context, boolean open) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("keyguard_switch", open);
        editor.commit();
        notifyStateChanged(open);
        WallpaperStats.reportOptionToggle(context, open);
    }

    public static boolean isKeyguardSwitchOn(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        // Defaults to true, so the switch counts as on until the user turns it off.
        return ps.getBoolean("keyguard_switch", true);
    }

    public static void setWallpaperUpdateSwitch(Context context, boolean open) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("wallpaper_update_switch", open);
        editor.commit();
        WallpaperStats.reportKeyguardToggle(context, open);
    }

    public static boolean isWallpaperUpdateSwitch(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        return ps.getBoolean("wallpaper_update_switch", true);
    }

    public static void setStatusBarSwitch(Context context, boolean open) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("keyguard_statusbar_switch", open);
        editor.commit();
    }

    public static boolean isStatusBarSwitch(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        return ps.getBoolean("keyguard_statusbar_switch", false);
    }

    /**
     * True when the inherited getLimitData value (the mobile data allowance) is non-zero.
     */
    public static boolean hasDataAllowance(Context context) {
        return getLimitData(context) != 0;
    }

    public static void markOtaKeyguardGuide(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("ota_keyguard_guide", true);
        editor.commit();
    }

    public static boolean isOtaKeyguardGuide(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        return ps.getBoolean("ota_keyguard_guide", false);
    }

    public static void markOtaDataAllowed(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("PF_GIONEE_OTA_DATA_ALLOWED", true);
        editor.commit();
    }

    public static boolean isOtaDataAllowed(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        return ps.getBoolean("PF_GIONEE_OTA_DATA_ALLOWED", false);
    }

    public static void setCurrentWallpaperPath(Context context, String path){
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        ps.edit().putString("PF_CURRENT_WALLPAPER_PATH", path).commit();
    }

    public static String getCurrentWallpaperPath(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        // Returns "" rather than null when no path was stored.
        return ps.getString("PF_CURRENT_WALLPAPER_PATH", "");
    }

    public static void setNeedCopyWallpaper(Context context, boolean needCopy){
        SharedPreferences preference = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = preference.edit();
        editor.putBoolean("pf_need_copy_wallpaper", needCopy);
        editor.commit();
    }

    public static boolean isNeedCopyWallpaper(Context context) {
        SharedPreferences preference = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        // Defaults to true: a copy counts as needed until it is explicitly cleared.
        return preference.getBoolean("pf_need_copy_wallpaper", true);
    }

    public static void setWallpaperUpdateNotificationShowed(Context context, boolean shown) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("wallpaper_update_notification_showed", shown);
        editor.commit();
    }

    public static boolean isWallpaperUpdateNotificationShowed(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("wallpaper_update_notification_showed", false);
    }

    /**
     * Memory only. It is loaded from isExperienceLockClicked in initStaticFlags, and setting it
     * does not persist anything.
     */
    public static boolean getExperienceLockFlag() {
        return experienceLockFlag;
    }

    public static void setExperienceLockFlag(boolean flag) {
        experienceLockFlag = flag;
    }

    public static void markExperienceLockClicked(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("experience_lock_clicked", true);
        editor.commit();
    }

    public static boolean isExperienceLockClicked(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("experience_lock_clicked", false);
    }

    /**
     * The stored key is inverted: it defaults to true and this writes false. The in-memory
     * firstSlideUnlockFlag is not touched, so it must be set separately with
     * setFirstSlideUnlockFlag.
     */
    public static void markFirstSlideUnlockDone(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("is_first_slide_unlock", false);
        editor.commit();
    }

    public static boolean isFirstSlideUnlock(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("is_first_slide_unlock", true);
    }

    public static int getSecurityMode(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getInt("security_mode", 0);
    }

    /**
     * Besides storing the mode, this pushes it to KeyguardHostManager, and any non-zero mode sets
     * the special flag. initStaticFlags applies the same rule at startup, so the two places must
     * stay in step.
     */
    public static void setSecurityMode(Context context, int securityMode) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putInt("security_mode", securityMode);
        editor.commit();
        KeyguardHostManager.setStateCode(securityMode);
        KeyguardHostManager.setSpecialFlag(securityMode != 0);
        WallpaperStats.reportSwitchMode(context, securityMode);
    }

    public static void setSecurityNumeral(Context context, String numeral) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putString("security_numeral", numeral);
        editor.commit();
    }

    public static String getSecurityNumeral(Context context, String defaultValue) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getString("security_numeral", defaultValue);
    }

    public static boolean getWallpaperLockEnabled() {
        return wallpaperLockEnabled;
    }

    public static void setWallpaperLockEnabled(boolean enabled) {
        wallpaperLockEnabled = enabled;
    }

    public static boolean getStatusBarLockEnabled() {
        return statusBarLockEnabled;
    }

    public static void setStatusBarLockEnabled(boolean enabled) {
        statusBarLockEnabled = enabled;
    }

    /**
     * Removes the key instead of writing a value, so the next read falls back to its getter's
     * default.
     */
    public static void clearConsumedData(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        ps.edit().remove("consumed_data").commit();
    }

    public static int getDetentionWallpaperIgnoreTimes(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        return ps.getInt("detention_wallpaper_ignore_times", 0);
    }

    public static void setDetentionWallpaperIgnoreTimes(Context context, int value) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        ps.edit().putInt("detention_wallpaper_ignore_times", value).commit();
    }

    public static void clearDetentionWallpaperIgnoreTimes(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        ps.edit().remove("detention_wallpaper_ignore_times").commit();
    }

    public static void setFirstSlideUnlockFlag(boolean flag) {
        firstSlideUnlockFlag = flag;
    }

    public static boolean isFirstSlideUnlockFlag() {
        return firstSlideUnlockFlag;
    }

    /**
     * Must run before the in-memory getters are trusted, because until then they return false or
     * 0. experienceLockFlag is loaded before Guide uses it, and the state code is set before
     * getStateCode is read back.
     */
    public static void initStaticFlags(Context context) {
        firstSlideUnlockFlag = KeyguardPreferences.isFirstSlideUnlock(context);
        experienceLockFlag = KeyguardPreferences.isExperienceLockClicked(context);
        wallpaperLockEnabled = KeyguardUtils.readLockScreenDisabled(context);
        statusBarLockEnabled = KeyguardUtils.isNotificationListenerEnabled(context);

        Guide.setNewWallpaperEnabled(!experienceLockFlag);
        KeyguardHostManager.setStateCode(KeyguardPreferences.getSecurityMode(context));
        KeyguardHostManager.setSpecialFlag(KeyguardHostManager.getStateCode() != 0);
        showAssetsWallpapersFlag = KeyguardPreferences.isShowAssetsWallpapers(context);
        praiseClicked = KeyguardPreferences.isClickPraise(context);
        subscribeTimes = KeyguardPreferences.getTimeIntoSubscribe(context);
    }

    public static boolean isAccortWithUpdatePoint(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("accort_with_show_update_point", false);
    }

    public static void setAccortWithUpdatePoint(Context context, boolean is) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("accort_with_show_update_point", is);
        editor.commit();
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putInt("last_version_code", versionCode);
        editor.commit();
    }

    public static int getLastVersionCode(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getInt("last_version_code", 0);
    }

    public static boolean isShowFeedbackReddot(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("show_feedback_reddot", false);
    }

    public static void setShowFeedbackReddot(Context context, boolean is) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("show_feedback_reddot", is);
        editor.commit();
    }

    /**
     * True when the inherited getPushRecommendWord value is non-empty.
     */
    public static boolean hasPushRecommendWord(Context context) {
        if (!TextUtils.isEmpty(getPushRecommendWord(context))) {
            return true;
        } else {
            return false;
        }
    }

    /** The network guide waits for the next screen-on. */
    public static boolean isNetworkGuidePending(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("network_guide_pending", false);
    }

    public static void setNetworkGuidePending(Context context, boolean pending) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        ps.edit().putBoolean("network_guide_pending", pending).commit();
    }

    public static void setNoWallpaperDownloaded(Context context, boolean none) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        ps.edit().putBoolean("no_wallpaper_downloaded", none).commit();
    }

    public static boolean isCheckTodayImageForGuide(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("CHECK_TODAY_IMAGE_FOR_GUIDE", false);
    }

    public static void setCheckTodayImageForGuide(Context context, boolean is) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("CHECK_TODAY_IMAGE_FOR_GUIDE", is);
        editor.commit();
    }

    public static boolean getShowAssetsWallpapersFlag() {
        return showAssetsWallpapersFlag;
    }

    public static void setShowAssetsWallpapersFlag(boolean flag) {
        showAssetsWallpapersFlag = flag;
    }

    public static boolean isShowAssetsWallpapers(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("show_assets_wallpapers", true);
    }

    /**
     * Updates the in-memory flag before the file, so in-memory reads see the new value even if
     * commit() fails.
     */
    public static void setShowAssetsWallpapers(Context context, boolean isShow) {
        setShowAssetsWallpapersFlag(isShow);
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("show_assets_wallpapers", isShow);
        editor.commit();
    }

    public static String getSaveFirstUseDay(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        // Returns null when no day was ever stored.
        return ps.getString("save_first_use_day", null);
    }

    public static void setSaveFirstUseDay(Context context, String day) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putString("save_first_use_day", day);
        editor.commit();
    }

    /**
     * 判断用户是否点击过关闭系统锁屏
     */
    public static boolean isClickCloseSystemKeyguard(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        // Stored key; existing values are found only under this exact spelling.
        return ps.getBoolean("save_whrther_click_close_systemkeyguard", false);
    }

    /**
     * 用户点击关闭系统锁屏
     */
    public static void markClickCloseSystemKeyguard(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("save_whrther_click_close_systemkeyguard", true);
        editor.commit();
    }

    public static boolean isClickOpenSystemAccess(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        return ps.getBoolean("save_whrther_click_open_system_access", false);
    }

    /**
     * The usage-stats and system-access clicks use separate keys, and each pair of mark and read
     * methods must use the same one.
     */
    public static void markClickOpenUsageStats(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("save_whrther_click_open_usage_stats", true);
        editor.commit();
    }

    public static boolean isClickOpenUsageStats(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("save_whrther_click_open_usage_stats", false);
    }

    public static void markClickOpenSystemAccess(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("save_whrther_click_open_system_access", true);
        editor.commit();
    }

    public static void setFeedbackNeedUpdate(Context context, boolean need) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putBoolean("feedback_need_update", need);
        editor.commit();
    }

    public static boolean isFeedbackNeedUpdate(Context context) {
        SharedPreferences ps = context.getSharedPreferences(
                "com.gionee.navi.keyguard_preferences", Context.MODE_PRIVATE);
        return ps.getBoolean("feedback_need_update", true);
    }

    public static boolean isClickPraise(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("save_whrther_click_praise", false);
    }

    /**
     * Skips the write when praiseClicked is true. That flag is set only by initStaticFlags, so a
     * click in this process does not update it and repeated calls write true again.
     */
    public static void markClickPraise(Context context) {
        if(!praiseClicked) {
            SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                    Context.MODE_PRIVATE);
            Editor editor = ps.edit();
            editor.putBoolean("save_whrther_click_praise", true);
            editor.commit();
        }
    }

    /**
     * Returns a new empty set when nothing is stored. A set returned by SharedPreferences must not
     * be modified, so copy it before changing it and pass the copy to setNewCategoryNotFavorite.
     */
    public static Set<String> getNewCategoryNotFavorite(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getStringSet("new_category_not_favorite", new HashSet<String>());
    }

    public static void setNewCategoryNotFavorite(Context context, Set<String> ids) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putStringSet("new_category_not_favorite", ids);
        editor.commit();
    }

    /**
     * 记录用户是否点击了自启动开关
     */
    public static boolean isSaveWhetherAutoStartPoint(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getBoolean("save_whether_auto_start_point", false);
    }

    /**
     * 改变是否点击了自启动开关，已点赞后不再写入
     */
    public static void setAutoStartPoint(Context context, boolean isAutoStart) {
        // Gated on the praiseClicked value read by initStaticFlags. Praise clicked earlier in the
        // same process does not stop the write.
        if(!praiseClicked) {
            SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                    Context.MODE_PRIVATE);
            Editor editor = ps.edit();
            editor.putBoolean("save_whether_auto_start_point", isAutoStart);
            editor.commit();
        }
    }

    public static int getSubscribeTimesFlag() {
        return subscribeTimes;
    }

    public static int getTimeIntoSubscribe(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getInt("time_into_subscribe_after_open_float_window", 0);
    }

    /**
     * Increments the in-memory count and stores it. This relies on initStaticFlags having loaded
     * subscribeTimes; without it, a stored count of 3 is overwritten with 1.
     */
    public static void incrementTimeIntoSubscribe(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        subscribeTimes++;
        editor.putInt("time_into_subscribe_after_open_float_window", subscribeTimes);
        editor.commit();
    }

    /**
     * Returns null when no pattern was stored.
     */
    public static String getPatternPassword(Context context) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        return ps.getString("pattern_password", null);
    }

    public static void setPatternPassword(Context context, String password) {
        SharedPreferences ps = context.getSharedPreferences("com.gionee.navi.keyguard_preferences",
                Context.MODE_PRIVATE);
        Editor editor = ps.edit();
        editor.putString("pattern_password", password);
        editor.commit();
    }
}
