/*
 * Turns lock screen states and user actions into analytics events whose parameters are short
 * numeric string codes. Each event goes to AnalyticsDispatcher through the onEvent and
 * onEventValue wrappers at the end of the class, so the enabled check and local recording happen
 * there. Most reports map a boolean or int onto "1"/"2" style codes; some read network state, the
 * database or KeyguardUiController themselves, and timed events pass through
 * reportEventWithDuration. The static notificationAppearWay is the only shared state:
 * reportGuideKeyguardCloseNotification sets it and the later guide reports copy it into their
 * parameters.
 */
package com.torlarex.locker.analytics;

import android.content.Context;
import android.util.Log;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.pritevik.storylocker.util.DateUtils;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.a.KeyguardPolicy;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    /**
     * reportGuideUpdateTouch writes the same "update_status" key as a literal, so changing this
     * constant alone would make the two reports use different keys.
     */
    private static final String KEY_UPDATE_STATUS = "update_status";
    private static final String KEY_SETTING_KEYGUARD = "setting_keyguard";
    private static final String KEY_KEYGUARD_STATUS = "keyguard_status";
    private static final String KEY_PASSWORD = "password";

    public static void reportKeyguardStatus(Context context, boolean hasOpen) {
        HashMap<String, String> params = new HashMap<>();
        // 1:关闭 2：开启
        String value = hasOpen ? "2" : "1";
        params.put(KEY_KEYGUARD_STATUS, value);
        onEvent(context, KEY_SETTING_KEYGUARD, params);
    }

    public static void reportUpdateStatus(Context context, boolean settingUpdate) {
        HashMap<String, String> params = new HashMap<>();
        // 1:关闭 2：开启
        String value = settingUpdate ? "2" : "1";
        params.put(KEY_UPDATE_STATUS, value);
        onEvent(context, "setting_update", params);
    }

    public static void reportKeyguardStatusbarStatus(Context context, boolean status) {
        HashMap<String, String> params = new HashMap<>();
        // 1:关闭 2：开启
        String settingKeyguardStatusbar = "keyguard_statusbar_status";
        String value = status ? "2" : "1";
        params.put(settingKeyguardStatusbar, value);
        onEvent(context, "setting_keyguard_statusbar", params);
    }

    /**
     * Only status 1 counts as on: 1 gives "2", and 0, 2 or any other value gives "1".
     */
    public static void reportPasswordStatus(Context context, int status) {
        HashMap<String, String> params = new HashMap<>();
        // 1:关闭 2：开启

        String value = status == 1 ? "2" : "1";
        params.put(KEY_PASSWORD, value);
        onEvent(context, "setting_password", params);
    }


    /**
     * The codes run the other way from the settings reports above: true sends "1" and false sends
     * "2", under the generic "status" key.
     */
    public static void reportSystemlockStatus(Context context, boolean status) {
        HashMap<String, String> params = new HashMap<>();
        String key = "systemlock_status";
        String value = status ? "1" : "2";
        params.put("status", value);
        onEvent(context, key, params);
    }

    public static void reportNotificationAccessStatus(Context context, boolean status) {
        HashMap<String, String> params = new HashMap<>();
        // 1：未开启 2：开启
        String key = "notification_access_status";
        String value = status ? "2" : "1";
        params.put("status", value);
        onEvent(context, key, params);
    }

    /**
     * Only type 1 gives "1"; any other type, not just 2, is sent as "2".
     */
    public static void reportTouchKeyguardLike(Context context, int type) {
        HashMap<String, String> params = new HashMap<>();
        // 1:点击like 2：点击dislike
        String key = "touch_keyguard_like";
        String value = type == 1 ? "1" : "2";
        params.put("click_like", value);
        onEvent(context, key, params);
    }

    /**
     * Wifi is checked before mobile data, so a device with both reports "1"; with neither the
     * default "3" stays.
     */
    public static void reportProductRecommend(Context context) {
        Map<String, String> params = new HashMap<>();
        // 1：wifi 2：流量 3：无网络
        String key = "into_product_recommend";
        String value = "3";
        if (NetworkUtil.isWifi(context)) {
            value = "1";
        } else if (NetworkUtil.isMobileConnected(context)) {
            value = "2";
        }

        params.put("into_guide_net", value);
        onEvent(context, key, params);
    }

    /**
     * Picks the first matching case: a wallpaper downloaded today gives "1", else wifi gives "2",
     * else an allowed automatic log upload gives "3". When none holds, for example no wallpaper,
     * no wifi and no upload, the starting "1" is sent, the same code as the downloaded case.
     */
    public static void reportLockScreenSecondTime(Context context) {
        String key = "into_lock_screen_second_time";
        String popState = "1";
        boolean hasWallpaper = WallpaperDB.getInstance(context).hasDownloadedToday();
        boolean isWifi = NetworkUtil.isWifi(context);
        boolean isCanUploadLog = KeyguardPolicy.canAutoUploadLog(context);

        if (hasWallpaper) {
            popState = "1";
        } else if (isWifi && !hasWallpaper) {
            popState = "2";
        } else if (isCanUploadLog) {
            popState = "3";
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("into_keyguard_state", popState);
        onEvent(context, key, params);
    }

    /**
     * Sends today's date from DateUtils.formatCompactToday as the parameter;
     * reportGuideUpdateWithDataShow sends the same key and value under a different event id.
     */
    public static void reportGuideUpdateFirstShow(Context context) {
        String today = DateUtils.formatCompactToday();
        String key = "guide_update_with_data_first_show";
        Map<String, String> params = new HashMap<>();
        params.put("data_guide_show_date", today);
        onEvent(context, key, params);
    }

    public static void reportGuideUpdateWithDataShow(Context context) {
        String today = DateUtils.formatCompactToday();
        String key = "guide_update_with_data_show";
        Map<String, String> params = new HashMap<>();
        params.put("data_guide_show_date", today);
        onEvent(context, key, params);
    }

    public static void reportGuideUpdateCloseShow(Context context) {
        String today = DateUtils.formatCompactToday();
        String key = "guide_leave_user_update_close_show";
        Map<String, String> params = new HashMap<>();
        params.put("detention_guide_wallpaper_show_date", today);
        onEvent(context, key, params);
    }

    /**
     * Set only by reportGuideKeyguardCloseNotification and read by the dialog, update and
     * no-thanks reports, so those must follow that call in the same process to carry its value.
     * Before it runs they send null, and a later call overwrites it for all of them.
     */
    private static String notificationAppearWay;

    public static void reportGuideKeyguardCloseNotification(Context context) {
        String today = DateUtils.formatCompactToday();
        // "2" when the keyguard switch is on at the time the notification is shown, "1" when it is
        // off.
        notificationAppearWay = KeyguardPreferences.isKeyguardSwitchOn(context) ? "2" : "1";
        String key = "guide_leave_user_keyguard_close_show_notification";
        Map<String, String> params = new HashMap<>();
        params.put("detention_guide_notification_date", today);
        params.put("detention_guide_notification_appear_way", notificationAppearWay);
        onEvent(context, key, params);
    }

    public static void reportGuideKeyguardCloseDialog(Context context) {
        String today = DateUtils.formatCompactToday();
        String key = "guide_leave_user_keyguard_close_show_dialog";
        Map<String, String> params = new HashMap<>();
        params.put("detention_guide_dialog_date", today);
        params.put("detention_guide_notification_appear_way", notificationAppearWay);
        onEvent(context, key, params);
    }

    /**
     * Status "1" means both boxes are checked, "2" means only closeUpdateChecked is set, and "3"
     * is sent whenever closeUpdateChecked is false, whatever dateUpdateChecked is.
     */
    public static void reportGuideNotificationUpdate(Context context, boolean dateUpdateChecked, boolean closeUpdateChecked) {
        String key = "guide_leave_user_keyguard_close_touch_update";
        Map<String, String> params = new HashMap<>();
        if (closeUpdateChecked) {
            if (dateUpdateChecked) {
                params.put("detention_guide_notification_update_status", "1");
            } else {
                params.put("detention_guide_notification_update_status", "2");
            }
        } else {
            params.put("detention_guide_notification_update_status", "3");
        }

        params.put("detention_guide_notification_appear_way", notificationAppearWay);
        onEvent(context, key, params);
    }

    public static void reportGuideNotificationNoThanks(Context context) {
        String key = "guide_leave_user_keyguard_close_touch_nothanks";
        Map<String, String> params = new HashMap<>();
        params.put("detention_guide_notification_appear_way", notificationAppearWay);
        onEvent(context, key, params);
    }

    public static void reportGuideUpdateTouch(Context context, boolean checked) {
        String key = "guide_leave_user_update_close_touch_update";
        Map<String, String> params = new HashMap<>();
        if (checked) {
            params.put("update_status", "2");
        } else {
            params.put("update_status", "1");
        }
        onEvent(context, key, params);
    }


    /**
     * Only a positive velocity gives "2"; zero and negative velocities both give "1".
     */
    public static void reportDeleteNotification(Context context, float velocity) {
        String key = "delete_notification";
        Map<String, String> params = new HashMap<>();
        if (velocity > 0) {
            params.put("delete_notification_way", "2");
        } else {
            params.put("delete_notification_way", "1");
        }

        onEvent(context, key, params);
    }

    /**
     * Likewise, a positive distance gives "2" and zero or negative gives "1".
     */
    public static void reportSlideNotification(Context context, int verticalScrollDist) {
        String key = "slide_notification";
        Map<String, String> params = new HashMap<>();
        if (verticalScrollDist > 0) {
            params.put("slide_notification_way", "2");
        } else {
            params.put("slide_notification_way", "1");
        }

        onEvent(context, key, params);
    }

    public static void reportNotificationWifi(Context context, boolean checked) {
        String key = "touch_notification_wifi";
        Map<String, String> params = new HashMap<>();
        if (checked) {
            params.put("notification_wifi_type", "2");
        } else {
            params.put("notification_wifi_type", "1");
        }
        onEvent(context, key, params);
    }

    /**
     * Only value 2 maps to "1"; every other value maps to "2".
     */
    public static void reportNotificationSound(Context context, int value) {
        String key = "touch_notification_sound";
        Map<String, String> params = new HashMap<>();
        if (value == 2) {
            params.put("notification_sound_type", "1");
        } else {
            params.put("notification_sound_type", "2");
        }
        onEvent(context, key, params);
    }

    /**
     * Exactly 77 gives "2" and exactly 179 gives "1"; any other value, including 0, is sent as
     * "3".
     */
    public static void reportNotificationLight(Context context, int value) {
        String key = "touch_notification_light";
        Map<String, String> params = new HashMap<>();
        if (value == 77) {
            params.put("notification_light_type", "2");
        } else if (value == 179) {
            params.put("notification_light_type", "1");
        } else {
            params.put("notification_light_type", "3");
        }
        onEvent(context, key, params);
    }

    /**
     * "0" when showKeyguardHaokan is true and "1" otherwise; the duration goes through
     * reportEventWithDuration, so it is sent in seconds as the event value.
     */
    public static void reportExitKeyguard(Context context, boolean showKeyguardHaokan, long duration) {
        String key = "keyguard_show_time";
        Map<String, String> params = new HashMap<>();
        if (showKeyguardHaokan) {
            params.put("exit_keyguard_type", "0");
        } else {
            params.put("exit_keyguard_type", "1");
        }
        reportEventWithDuration(context, key, params, duration);
    }

    /**
     * The wallpaper type comes from the list wallpaper held by KeyguardUiController at call time,
     * not from the caller; with no list wallpaper the event goes without it.
     */
    public static void reportWallpaper(Context context, String key) {
        Map<String, String> params = new HashMap<>();
        Wallpaper listWallpaper = KeyguardUiController.getInstance().getListWallpaper();
        if (listWallpaper != null) {
            params.put("wallpaper", String.valueOf(listWallpaper.getType()));
        }
        onEvent(context, key, params);
    }

    /**
     * Unlike reportWallpaper, it adds the wallpaper type without a null check, so
     * KeyguardUiController must hold a list wallpaper when this is called.
     */
    public static void reportWallpaperDuration(Context context, String key, long duration) {
        Map<String, String> params = new HashMap<>();
        params.put("wallpaper", String.valueOf(KeyguardUiController.getInstance().getListWallpaper().getType()));
        reportEventWithDuration(context, key, params, duration);
    }

    /**
     * dataValue is sent as Java float text, for example 1.5f as "1.5", next to the density bucket
     * from DisplayUtils.
     */
    public static void reportDataValue(Context context, String key, float dataValue) {
        Map<String, String> params = new HashMap<>();
        params.put("data_value", String.valueOf(dataValue));
        params.put("ratio", DisplayUtils.getDensityBucket(context));
        onEvent(context, key, params);
    }

    /**
     * The moment of the call, formatted by DateUtils.formatNow, is the only parameter.
     */
    public static void reportParTime(Context context, String key) {
        Map<String, String> params = new HashMap<>();
        String parTime = DateUtils.formatNow();

        params.put("par_time", parTime);
        onEvent(context, key, params);
    }

    /**
     * Only a collapse with negative velocity sends notification_hide, and only an expand with
     * positive velocity sends notification_show; any other pair, including a velocity of 0, sends
     * nothing.
     */
    public static void reportNotificationVisibility(Context context, boolean expand, float velocity) {
        if (!expand && velocity < 0) {
            onEvent(context, "notification_hide");
        }
        if (expand && velocity > 0) {
            onEvent(context, "notification_show");
        }
    }

    /**
     * The parameter value is a word code rather than a digit: ota_exit_password when hasGusture is
     * true, ota_not_exit_password otherwise.
     */
    public static void reportOtaGuideShow(Context context, boolean hasGusture) {
        String key = "ota_guide_show";
        Map<String, String> params = new HashMap<>();
        if (hasGusture) {
            params.put("ota_is_exit_password", "ota_exit_password");
        } else {
            params.put("ota_is_exit_password", "ota_not_exit_password");
        }
        onEvent(context, key, params);
    }

    /**
     * Passes activePackage as false, so this overload can only send codes "2" to "5".
     */
    public static void reportKeyguardStateUsage(Context context, boolean inUse, boolean activeKeyguard) {
        reportKeyguardStateUsage(context, false, inUse, activeKeyguard);
    }

    /**
     * activePackage wins over the other flags and gives "1"; otherwise inUse chooses the pair and
     * activeKeyguard the member. For example, inUse true with activeKeyguard false gives "5", and
     * inUse false with activeKeyguard true gives "2". The parameter key is use_keyguard_state
     * while the event id is use_new_or_old_keyguard.
     */
    public static void reportKeyguardStateUsage(Context context, boolean activePackage, boolean inUse, boolean activeKeyguard) {
        String key = "use_keyguard_state";
        Map<String, String> params = new HashMap<>();
        if (activePackage) {
            params.put(key, "1");
        } else if (inUse) {
            if (activeKeyguard) {
                params.put(key, "4");
            } else {
                params.put(key, "5");
            }
        } else {
            if (activeKeyguard) {
                params.put(key, "2");
            } else {
                params.put(key, "3");
            }
        }
        onEvent(context, "use_new_or_old_keyguard", params);
    }

    /**
     * wallpaper must not be null, since its type is read directly; each call also writes an
     * error-level log line under the statistic tag before sending.
     */
    public static void reportIntoKeyguardPage(Context context, Wallpaper wallpaper) {
        Log.e("statistic", "statistic    进入锁屏主界面");
        String key = "into_keyguard_page";
        Map<String, String> params = new HashMap<>();
        params.put("wallpaper", String.valueOf(wallpaper.getType()));
        onEvent(context, key, params);
    }


    /**
     * For example 2500 ms is sent as 2 and 999 ms as 0, because long division drops the fraction
     * before the cast to int.
     */
    public static void reportEventWithDuration(Context context, String key,
                                               Map<String, String> params, long duration) {
        // duration is given in milliseconds and reported in whole seconds
        int durationInt = (int) (duration / 1000);
        onEventValue(context, key, params, durationInt);
    }

    /** The end of a timed event is recorded as an event of its own. */
    public static void onEventEnd(Context context, String key) {
        onEvent(context, key);
    }

    /**
     * These three wrappers are the single path out of this class; every report above ends in one
     * of them, and AnalyticsDispatcher decides whether anything is sent.
     */
    public static void onEvent(Context context, String key) {
        AnalyticsDispatcher.onEvent(context, key);
    }

    public static void onEvent(Context context, String key, Map<String, String> params) {
        AnalyticsDispatcher.onEvent(context, key, params);
    }

    public static void onEventValue(Context context, String key, Map<String, String> params, int value) {
        AnalyticsDispatcher.onEventValue(context, key, params, value);
    }

}
