/*
 * Static checks that combine keyguard preference switches, mobile network state and whether a
 * wallpaper was downloaded today into yes/no answers, plus a factory for a placeholder wallpaper.
 * Nothing is cached: each call reads the preferences and the wallpaper database again, so results
 * follow the latest settings.
 */
package com.torlarex.locker.keyguard.a;

import android.content.Context;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

public class KeyguardPolicy {

    /**
     * Returns false when the controller has no current list wallpaper; otherwise true only for
     * type 2, which createDefaultWallpaper also sets.
     */
    public static boolean isLiveWallpaper() {
        Wallpaper wallpaper = KeyguardUiController.getInstance().getListWallpaper();
        return wallpaper != null
                && wallpaper.getType() == 2;
    }

    public static boolean canAutoUploadLog(Context context) {
        // 条件都为true 才可以上传日志
        boolean keyguardOn = KeyguardPreferences
                .isKeyguardSwitchOn(context);
        boolean wallpaperUpdateOn = KeyguardPreferences
                .isWallpaperUpdateSwitch(context);

        boolean dataAllowed = KeyguardPreferences
                .hasDataAllowance(context);
        boolean mobileConnected = NetworkUtil.isMobileConnected(context);

        boolean downloadedToday = WallpaperDB.getInstance(context)
                .hasDownloadedToday();

        // All five must hold. The data-allowance flag must be false here, the opposite of the
        // mobile-data branch in LogUploadManager.uploadLogsIfAllowed.
        return keyguardOn && wallpaperUpdateOn
                && mobileConnected && !dataAllowed
                && !downloadedToday;
    }

    /**
     * True only when the keyguard is on, the wallpaper update switch is off and nothing was
     * downloaded today.
     */
    public static boolean isWifiOnlyState(Context context) {
        boolean lock_screen = KeyguardPreferences.isKeyguardSwitchOn(context);
        boolean wallpaper_update_switch = KeyguardPreferences
                .isWallpaperUpdateSwitch(context);

        boolean todayIsDownloadWpStore = WallpaperDB.getInstance(context)
                .hasDownloadedToday();
        return lock_screen && !wallpaper_update_switch
                && !todayIsDownloadWpStore;
    }

    public static boolean hasEnoughUsage(Context context) {
        // A count of 1 gives false; 2 or more gives true.
        return KeyguardPreferences.getDetentionWallpaperIgnoreTimes(context) >= 2;
    }

    public static boolean isNotLocked(Context context) {
        boolean lock_screen = KeyguardPreferences.isKeyguardSwitchOn(context);
        boolean todayIsDownloadWpStore = WallpaperDB.getInstance(context)
                .hasDownloadedToday();
        // True only when the keyguard switch is off and no download happened today.
        return !lock_screen && !todayIsDownloadWpStore;
    }

    /**
     * Builds an unsaved placeholder with image id -101, type 2 so isLiveWallpaper accepts it,
     * status and state 0, and not favorite, holding an empty story item whose type id is -1.
     */
    public static Wallpaper createDefaultWallpaper() {
        Wallpaper wp = new Wallpaper();
        wp.setImgId(-101);
        wp.setType(2);
        wp.setStatus(0);
        StoryItem stroyItem = new StoryItem();
        stroyItem.setTypeId(-1);
        wp.setStoryItem(stroyItem);
        wp.setState(0);
        wp.setFavorite(false);
        return wp;
    }
}
