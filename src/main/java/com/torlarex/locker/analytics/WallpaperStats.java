/*
 * Static helpers that turn lock-screen, wallpaper, guide and share UI events into analytics calls.
 * Most methods send each event twice: a string-named event through the same-package EventReporter,
 * and a numeric id through com.pritevik's EventReporter. The numeric call is often tagged with the
 * wallpaper that KeyguardUiController holds at that moment. Timing methods hand show and hide
 * signals to WallpaperStatisticsPolicy, which returns a duration that is reported only when
 * positive. A static slide counter is raised by incrementSlideCount, sent by reportSlideTimes and
 * cleared only by resetSlideCount. Several methods delegate their numeric half to DataStats, which
 * picks ids from network and keyguard-switch state.
 */
package com.torlarex.locker.analytics;

import android.content.Context;

import com.pritevik.storylocker.statistics.WallpaperStatisticsPolicy;
import com.pritevik.storylocker.entity.Wallpaper;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

import java.util.HashMap;
import java.util.Map;

public class WallpaperStats {
    /**
     * Counts wallpaper slides since the last resetSlideCount. reportSlideTimes reads it but does
     * not clear it, so callers must call resetSlideCount to start a new tally.
     */
    private static int slideCount = 0;

    public static void resetSlideCount() {
        slideCount = 0;
    }

    public static void incrementSlideCount() {
        ++slideCount;
    }

    /**
     * Only forwards to WallpaperStatisticsPolicy.onDetailShown and sends no event.
     * reportDetailShowTime later asks the same policy for a detail duration through
     * onDetailActivityNotShown.
     */
    public static void resetTimer() {
        WallpaperStatisticsPolicy.onDetailShown();
    }

    public static void reportNetworkStatus(Context context) {
        // Sends three reports in this order. The middle one classifies the connection as Wi-Fi 1,
        // mobile 2 or none 3 inside DataStats.reportNetworkType.
        EventReporter.reportProductRecommend(context);
        DataStats.reportNetworkType(context);
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 72);
    }

    public static void reportCategoryPage(Context context) {
        // The category and setting page methods each send a string event plus a numeric id with a
        // times value of 1, once per call.
        EventReporter.onEvent(context, "into_category_page");
        com.pritevik.storylocker.statistics.EventReporter.reportEventWithTimes(context, 113, 1);
    }

    public static void reportSettingPage(Context context) {
        EventReporter.onEvent(context, "into_setting_page");
        com.pritevik.storylocker.statistics.EventReporter.reportEventWithTimes(context, 71, 1);
    }

    public static void flushSlideCount() {
        // Only forwards to WallpaperStatisticsPolicy.onKeyguardShown, the same call
        // recordWallpaperExposure makes. slideCount is not read or changed here.
        WallpaperStatisticsPolicy.onKeyguardShown();
    }

    public static void reportFinishOnWallpaper(Context context, boolean wallpaperChanged) {
        // The policy returns the keyguard show duration. The debug line is written on every call,
        // but the exit and end events go out only for a positive duration, so a zero or negative
        // result reports nothing.
        long showTime = WallpaperStatisticsPolicy.onKeyguardHide(context);
        AppDebugLogger.d("ff", "wallpapershowTime  finishOnWallpaper  duration=" + showTime);
        if (showTime > 0) {
            EventReporter.reportExitKeyguard(context, wallpaperChanged, showTime);
            EventReporter.onEventEnd(context, "keyguard_show_time_end");
        }
    }

    public static void reportSlideTimes(Context context) {
        // Sends the current slideCount to both reporters, with null as the second onEventValue
        // argument. For example, after a reset followed by three incrementSlideCount calls, both
        // reporters receive 3.
        EventReporter.onEventValue(context, "wallpaper_slide_times", null, slideCount);

        com.pritevik.storylocker.statistics.EventReporter.reportEvent(context, 90, slideCount);
    }

    /** The lock screen shows with the screen on: its time on screen starts here. */
    public static void recordWallpaperExposure(Wallpaper wallpaper) {
        // The wallpaper argument is not used; only the policy's keyguard-shown signal is sent.
        WallpaperStatisticsPolicy.onKeyguardShown();
    }

    /** A click on the wallpaper's caption. */
    public static void reportWallpaperClick(Context context, Wallpaper wallpaper) {
        // Sends numeric id 11 with the wallpaper passed in. reportTouchKeyguardDetail sends the
        // same id 11, but with the controller's wallpaper.
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 11);
    }

    /** The first screen-on after the network guide was put off. */
    public static void reportFirstScreenOn(Context context) {
        EventReporter.onEvent(context, "first_screen_on");
    }

    public static void recordWallpaperShow(Wallpaper wallpaper) {
        // Only records in the policy, passing false together with the wallpaper. No event is sent
        // until a later policy call returns a positive duration.
        WallpaperStatisticsPolicy.onWallpaperShown(false, wallpaper);
    }

    public static void reportWallpaperNotShown(Context context, Wallpaper wallpaper) {
        // Follows the same pattern as reportFinishOnWallpaper: the log is always written, and only
        // a positive duration is reported. This method and reportScrollEnd both use the name
        // "wallpaper_stay_time", so on the string side the two paths share one event.
        long showTime = WallpaperStatisticsPolicy.onWallpaperNotShown(context, wallpaper);
        AppDebugLogger.d("ff", "wallpapershowTime  wallpaperNotShow  duration=" + showTime);
        if (showTime > 0) {
            EventReporter.reportEventWithDuration(context, "wallpaper_stay_time", null, showTime);
        }
    }

    public static void recordWallpaperHidden(Wallpaper wallpaper) {
        // Only calls setScrollBegin on the policy; no event is sent.
        WallpaperStatisticsPolicy.setScrollBegin(wallpaper);
    }

    public static void reportScrollEnd(Context context, Wallpaper wallpaper) {
        // The duration returned by onWallpaperScrollEnd is reported under the same string event
        // and positive-only rule as reportWallpaperNotShown.
        long showTime = WallpaperStatisticsPolicy.onWallpaperScrollEnd(context, wallpaper);
        AppDebugLogger.d("ff", "wallpapershowTime  onScrollEnd  duration=" + showTime);
        if (showTime > 0) {
            EventReporter.reportEventWithDuration(context, "wallpaper_stay_time", null, showTime);
        }
    }

    public static void reportDetailShowTime(Context context) {
        // Reads the wallpaper from the KeyguardUiController singleton at call time. When it is
        // null, the method returns before onDetailActivityNotShown is called, so nothing is
        // reported.
        Wallpaper wallpaper = KeyguardUiController.getInstance().getListWallpaper();
        if (wallpaper == null) {
            return;
        }
        int imgId = wallpaper.getImgId();
        // moduleName actually holds the wallpaper's type id, which is passed to the policy
        // together with the image id. The duration goes out as "detail_show_time" only when
        // positive.
        int moduleName = wallpaper.getTypeId();
        long showTime = WallpaperStatisticsPolicy.onDetailActivityNotShown(imgId, moduleName, context);
        if (showTime > 0) {
            EventReporter.reportWallpaperDuration(context, "detail_show_time", showTime);
        }
    }

    public static void reportTouchKeyguardTitle(Context context) {
        // This pattern repeats for the touch, menu, show and share methods below: a string name
        // goes to the local reporter, then a numeric id goes out with whatever wallpaper
        // KeyguardUiController holds at that moment. Unlike reportDetailShowTime, none of these
        // check that wallpaper for null before passing it on.
        EventReporter.reportWallpaper(context, "touch_keyguard_title");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 19);
    }

    public static void reportTouchMusicOn(Context context) {
        // The string name sent here is spelled "touch_keygurd_music_on" and goes with numeric id
        // 20. Anything that reads these events must match that exact spelling.
        EventReporter.reportWallpaper(context, "touch_keygurd_music_on");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 20);
    }

    public static void reportTouchKeyguardMenu(Context context) {
        EventReporter.reportWallpaper(context, "touch_keyguard_menu");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 27);
    }

    public static void reportTouchKeyguardDetail(Context context) {
        EventReporter.reportWallpaper(context, "touch_keyguard_detail");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 11);
    }

    public static void reportSwitchMode(Context context, int mode) {
        EventReporter.reportPasswordStatus(context, mode);
        // mode 0 maps to 1 and every other mode maps to 2, so modes 1 and 5, for example, both
        // send 2.
        com.pritevik.storylocker.statistics.EventReporter.reportEventAndCount(context, 81, mode == 0 ? 1 : 2);
    }

    public static void reportKeyguardToggle(Context context, boolean toggle) {
        EventReporter.reportUpdateStatus(context, toggle);
        // toggle true sends 2 and false sends 1 with id 31. reportOptionToggle uses the same
        // mapping with id 35.
        com.pritevik.storylocker.statistics.EventReporter.reportEventAndCount(context, 31, toggle ? 2 : 1);
    }

    public static void reportOptionToggle(Context context, boolean toggle) {
        EventReporter.reportKeyguardStatus(context, toggle);
        com.pritevik.storylocker.statistics.EventReporter.reportEventAndCount(context, 35, toggle ? 2 : 1);
    }

    public static void reportDataLimit(Context context, float data) {
        EventReporter.reportDataValue(context, "setting_limit_data", data);
        // The float goes to the string reporter unchanged but is cast to int for the numeric one,
        // which truncates toward zero: 2.9 gives 2, -1.5 gives -1 and NaN gives 0.
        com.pritevik.storylocker.statistics.EventReporter.reportEventAndCount(context, 86, (int) data);
    }

    public static void reportTouchExperience(Context context) {
        EventReporter.onEvent(context, "touch_experience_wowlocker");
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 77);
    }

    public static void reportGuideSlideUp(Context context) {
        // This method sends the numeric count first and the string event second. Each call stands
        // alone, so the order does not affect what is recorded.
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 78);

        EventReporter.onEvent(context, "guide_slide_up");
    }

    public static void reportAutoWallpaperShown(Context context) {
        // The auto-shown and slide-shown methods differ only in their name and id: 21 for auto, 22
        // for slide.
        EventReporter.reportWallpaper(context, "show_wallpaper_auto");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 21);
    }

    public static void reportSlideWallpaperShown(Context context) {
        EventReporter.reportWallpaper(context, "show_wallpaper_slide");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 22);
    }

    public static void reportMenuSetting(Context context) {
        EventReporter.reportWallpaper(context, "menu_setting");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 29);
    }

    public static void reportMenuShare(Context context) {
        EventReporter.reportWallpaper(context, "menu_share");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 12);
    }

    public static void reportMenuDelete(Context context) {
        EventReporter.reportWallpaper(context, "menu_delete");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 28);
    }

    public static void reportShareImage(Context context) {
        // Share ids run consecutively. 200 is the image share itself and 201 to 205 are its
        // targets. 206 to 210 are successful image shares in the same target order, 211 is the
        // webpage share, 212 to 216 its targets, and 217 to 221 successful webpage shares.
        EventReporter.reportWallpaper(context, "share_image");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 200);

    }

    public static void reportShareImageWx(Context context) {
        EventReporter.reportWallpaper(context, "share_image_wx");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 201);
    }

    public static void reportShareImageMoments(Context context) {
        EventReporter.reportWallpaper(context, "share_image_moments");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 202);
    }

    public static void reportShareImageWeibo(Context context) {
        EventReporter.reportWallpaper(context, "share_image_weibo");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 203);
    }

    public static void reportShareImageQq(Context context) {
        EventReporter.reportWallpaper(context, "share_image_qq");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 204);
    }

    public static void reportShareImageQzone(Context context) {
        EventReporter.reportWallpaper(context, "share_image_qzone");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 205);
    }

    //分享图片成功 微信
    public static void reportShareImageWxOk(Context context) {
        EventReporter.reportWallpaper(context, "share_image_wx_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 206);
    }

    //分享图片成功 朋友圈
    public static void reportShareImageMomentsOk(Context context) {
        EventReporter.reportWallpaper(context, "share_image_moments_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 207);
    }

    //分享图片成功 微博
    public static void reportShareImageWeiboOk(Context context) {
        EventReporter.reportWallpaper(context, "share_image_weibo_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 208);
    }

    //分享图片成功 QQ
    public static void reportShareImageQqOk(Context context) {
        EventReporter.reportWallpaper(context, "share_image_qq_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 209);
    }

    /**
     * Sends the image share success name for Qzone (target id 1), paired with StatisticsReporter
     * id 210, following the webpage success order.
     */
    public static void reportShareImageQzoneOk(Context context) {
        // The controller's wallpaper at call time goes out with id 210, the last of the
        // image-success ids.
        EventReporter.reportWallpaper(context, "share_image_qzone_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 210);
    }

    //分享网页
    public static void reportShareWebpage(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 211);
    }

    //分享网页 微信
    public static void reportShareWebpageWx(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_wx");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 212);
    }

    //分享网页 朋友圈
    public static void reportShareWebpageMoments(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_moments");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 213);
    }

    //分享网页 微博
    public static void reportShareWebpageWeibo(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_weibo");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 214);
    }

    //分享网页 QQ
    public static void reportShareWebpageQq(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_qq");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 215);
    }

    //分享网页 QZONE
    public static void reportShareWebpageQzone(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_qzone");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 216);
    }

    //分享网页成功 微信
    public static void reportShareWebpageWxOk(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_wx_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 217);
    }

    //分享网页成功 朋友圈
    public static void reportShareWebpageMomentsOk(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_moments_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 218);
    }

    //分享网页成功 微博
    public static void reportShareWebpageWeiboOk(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_weibo_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 219);
    }

    //分享网页成功 QQ
    public static void reportShareWebpageQqOk(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_qq_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 220);
    }

    //分享网页成功 QZONE
    public static void reportShareWebpageQzoneOk(Context context) {
        EventReporter.reportWallpaper(context, "share_webpage_qzone_ok");

        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 221);
    }

    public static void reportUpdateGuideShown(Context context) {
        // The string side reports the first guide display. The numeric side is chosen by
        // DataStats.reportUpdateNetwork from download, Wi-Fi and policy state, giving value 1, 2
        // or 3 under id 92.
        EventReporter.reportGuideUpdateFirstShow(context);
        DataStats.reportUpdateNetwork(context);
    }

    public static void reportUpdateGuideAction(Context context) {
        EventReporter.reportGuideUpdateWithDataShow(context);
        // The update-guide steps from here through reportUpdateTouchIgnore use numeric ids 93 to
        // 100 in the order the methods appear. Only reportUpdateTouchOk sends a value other than a
        // plain count.
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 93);
    }

    public static void reportUpdateFirstSlide(Context context) {
        EventReporter.onEvent(context, "guide_update_with_data_first_slide");
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 94);
    }

    public static void reportUpdateTouch(Context context) {
        EventReporter.onEvent(context, "guide_update_with_data_touch_update");
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 95);
    }

    public static void reportUpdateNoThanks(Context context) {
        EventReporter.onEvent(context, "guide_update_with_data_touch_nothanks");
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 96);
    }

    public static void reportUpdateSecondShow(Context context) {
        EventReporter.onEvent(context, "guide_update_with_data_second_show");
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 97);
    }

    public static void reportUpdateSecondSlide(Context context) {
        EventReporter.onEvent(context, "guide_update_with_data_second_slide");
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 98);
    }

    public static void reportUpdateTouchOk(Context context, float value) {
        EventReporter.reportDataValue(context, "guide_update_with_data_touch_ok", value);
        // As in reportDataLimit, the float reaches the string reporter whole but is truncated
        // toward zero for id 99, e.g. 0.5 gives 0.
        com.pritevik.storylocker.statistics.EventReporter.reportEvent(context, 99, (int) value);
    }

    public static void reportUpdateTouchIgnore(Context context) {
        EventReporter.onEvent(context, "guide_update_with_data_touch_ignore");
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 100);
    }

    public static void reportUpdateDataPrompt(Context context) {
        EventReporter.reportGuideKeyguardCloseNotification(context);
        // The numeric id depends on the keyguard switch: 109 when it is on, 101 when it is off.
        // The action and option methods that follow split the same way.
        DataStats.reportDataPromptShown(context);
    }

    public static void reportUpdateDataAction(Context context) {
        EventReporter.reportGuideKeyguardCloseDialog(context);
        DataStats.reportDataPromptAction(context);
    }

    public static void reportDisplayMode(Context context, boolean isShowOnDesktop, boolean isAddToDesk) {
        // Both booleans pass unchanged to both reporters. DataStats folds them into mode 1, 2 or 3
        // and stores the result in its static wallpaperMode before sending it.
        EventReporter.reportKeyguardStateUsage(context, isShowOnDesktop, isAddToDesk);
        DataStats.reportDisplayModeChange(context, isShowOnDesktop, isAddToDesk);
    }

    public static void reportUpdateDataOption(Context context) {
        EventReporter.reportGuideNotificationNoThanks(context);
        DataStats.reportDataOption(context);
    }

    public static void reportUpdateClose(Context context) {
        EventReporter.reportGuideUpdateCloseShow(context);
        // The close guide display and its slide use ids 105 and 106. The string event for the
        // display is chosen by the local reporter method.
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 105);
    }

    public static void reportUpdateCloseSlide(Context context) {
        EventReporter.onEvent(context, "guide_leave_user_update_close_slide");
        com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 106);
    }

    public static void reportOptionSwitch(Context context, boolean enable) {
        // With id 82, enable true sends 1 and false sends 2, and the same 1 or 2 is passed to
        // reportNotificationSound.
        com.pritevik.storylocker.statistics.EventReporter.reportEventAndCount(context, 82, enable ? 1 : 2);

        EventReporter.reportNotificationSound(context, enable ? 1 : 2);
    }

    public static void reportOptionSwitchInverse(Context context, boolean enable) {
        // Uses the same id 82 as reportOptionSwitch but the opposite mapping, so enable true sends
        // 2. The numeric value 2 can therefore come from either method with opposite flags.
        com.pritevik.storylocker.statistics.EventReporter.reportEventAndCount(context, 82, enable ? 2 : 1);

        EventReporter.reportNotificationAccessStatus(context, enable);
    }

    public static void reportDownloadDetailClick(Context context) {
        // The first-click variants from here on take the wallpaper from KeyguardUiController. The
        // second-click and finish variants use the wallpaper passed in, which may differ from the
        // controller's current one. Detail-link ids run 222 to 228 and reading-UI ids 229 to 235.
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 222);

        EventReporter.onEvent(context, "app_click_download_detaillink");
    }

    public static void reportDownloadDetailFinish(Context context, Wallpaper wallpaper) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 223);

        EventReporter.onEvent(context, "app_download_finish_detaillink");
    }

    public static void reportInstallDetailClickFirst(Context context) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 224);

        // A new map is built on each call and carries "1" for the first click site. The second
        // variant sends "2" under the same event name, so on the string side this parameter is
        // what tells the two apart.
        Map<String, String> params = new HashMap<String, String>();
        params.put("click_where_to_install", "1");
        EventReporter.onEvent(context, "app_click_install_detaillink", params);
    }

    public static void reportInstallDetailClickSecond(Context context, Wallpaper wallpaper) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 225);

        Map<String, String> params = new HashMap<String, String>();
        params.put("click_where_to_install", "2");
        EventReporter.onEvent(context, "app_click_install_detaillink", params);
    }

    public static void reportInstallDetailFinish(Context context, Wallpaper wallpaper) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 226);

        EventReporter.onEvent(context, "app_install_finish_detaillink");
    }

    public static void reportOpenDetailClickFirst(Context context) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 227);

        Map<String, String> params = new HashMap<String, String>();
        // The open events follow the install ones: the first variant sends "1" under
        // "click_where_to_open" and the second sends "2" under the same name.
        params.put("click_where_to_open", "1");
        EventReporter.onEvent(context, "app_open_detaillink", params);
    }

    public static void reportOpenDetailClickSecond(Context context, Wallpaper wallpaper) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 228);

        Map<String, String> params = new HashMap<String, String>();
        params.put("click_where_to_open", "2");
        EventReporter.onEvent(context, "app_open_detaillink", params);
    }

    public static void reportDownloadReadingClick(Context context) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 229);

        EventReporter.onEvent(context, "app_click_download_reading_ui");
    }

    public static void reportDownloadReadingFinish(Context context, Wallpaper wallpaper) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 230);

        EventReporter.onEvent(context, "app_download_finish_reading_ui");
    }

    public static void reportInstallReadingClickFirst(Context context) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 231);

        // The reading-UI install and open methods use the same parameter keys and "1"/"2" values
        // as the detail-link ones. Only their event names and ids 229 to 235 differ.
        Map<String, String> params = new HashMap<String, String>();
        params.put("click_where_to_install", "1");
        EventReporter.onEvent(context, "app_click_install_reading_ui", params);
    }

    public static void reportInstallReadingClickSecond(Context context, Wallpaper wallpaper) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 232);

        Map<String, String> params = new HashMap<String, String>();
        params.put("click_where_to_install", "2");
        EventReporter.onEvent(context, "app_click_install_reading_ui", params);
    }

    public static void reportInstallReadingFinish(Context context, Wallpaper wallpaper) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 233);

        EventReporter.onEvent(context, "app_install_finish_reading_ui");
    }

    public static void reportOpenReadingClickFirst(Context context) {
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, KeyguardUiController.getInstance().getListWallpaper(), 234);

        Map<String, String> params = new HashMap<String, String>();
        params.put("click_where_to_open", "1");
        EventReporter.onEvent(context, "app_open_reading_ui", params);
    }

    public static void reportOpenReadingClickSecond(Context context, Wallpaper wallpaper) {
        // The last id, 235, goes with the wallpaper passed in. The string event uses "2" as the
        // second open site, matching reportOpenDetailClickSecond.
        com.pritevik.storylocker.statistics.EventReporter.reportWallpaperClick(context, wallpaper, 235);

        Map<String, String> params = new HashMap<String, String>();
        params.put("click_where_to_open", "2");
        EventReporter.onEvent(context, "app_open_reading_ui", params);
    }
}
