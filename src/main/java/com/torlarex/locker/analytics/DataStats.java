/*
 * Turns network, download and keyguard-switch state into numeric event ids and values for the
 * com.pritevik statistics EventReporter. Each method reads its state at call time and sends
 * exactly one event. The prompt, action, option and display-mode methods choose between two ids
 * depending on KeyguardPreferences.isKeyguardSwitchOn. The only state kept is wallpaperMode, which
 * each reportDisplayModeChange call overwrites.
 */
package com.torlarex.locker.analytics;

import android.content.Context;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.network.util.NetworkUtil;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.keyguard.a.KeyguardPolicy;

public class DataStats {
    /**
     * Holds the last display mode computed by reportDisplayModeChange (1, 2 or 3); it is read only
     * inside that method, right after it is set.
     */
    private static int wallpaperMode = 0;

    /**
     * Wi-Fi is tested first, so a device that reports both Wi-Fi and mobile gets value 1, and no
     * connection gives 3. The string only ever holds "1", "2" or "3", so parseInt cannot throw
     * here.
     */
    public static void reportNetworkType(Context context) {
        String type = "";
        if (NetworkUtil.isWifi(context)) {
            type = "1";
        } else if (NetworkUtil.isMobileConnected(context)) {
            type = "2";
        } else {
            type = "3";
        }
        com.pritevik.storylocker.statistics.EventReporter.reportEvent(context, 91, Integer.parseInt(type));
    }

    public static void reportUpdateNetwork(Context context) {
        String size = "1";

        // All three checks run before any branch, so every call queries the wallpaper database and
        // KeyguardPolicy even when the first check already decides the value.
        boolean isDownloadedToday = WallpaperDB.getInstance(context).hasDownloadedToday();
        boolean isGoodNetwork = NetworkUtil.isWifi(context);
        boolean isWiFiOn = KeyguardPolicy.canAutoUploadLog(context);
        // Downloaded today gives 1, Wi-Fi without a download today gives 2, and otherwise a true
        // canAutoUploadLog gives 3. When none of these holds, size keeps its initial "1".
        if (isDownloadedToday) {
            size = "1";
        } else if (isGoodNetwork && !isDownloadedToday) {
            size = "2";
        } else if (isWiFiOn) {
            size = "3";
        }
        com.pritevik.storylocker.statistics.EventReporter.reportEvent(context, 92, Integer.parseInt(size));
    }

    public static void reportDataPromptShown(Context context) {
        // With the keyguard switch on the id is 109, otherwise 101. The action and option methods
        // below split on the same switch with pairs 110/102 and 112/104.
        if (KeyguardPreferences.isKeyguardSwitchOn(context)) {
            com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 109);
        } else {
            com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 101);
        }
    }

    public static void reportDataPromptAction(Context context) {
        if (KeyguardPreferences.isKeyguardSwitchOn(context)) {
            com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 110);
        } else {
            com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 102);
        }
    }

    public static void reportDisplayModeChange(Context context, boolean isShowOnDesktop, boolean isAddToDesk) {
        // Trace: (true, true) gives 1 and (false, true) gives 2. Any call with isAddToDesk false
        // gives 3, since isShowOnDesktop is then ignored, e.g. (true, false) gives 3.
        if (isAddToDesk) {
            if (isShowOnDesktop) {
                wallpaperMode = 1;
            } else {
                wallpaperMode = 2;
            }
        } else {
            wallpaperMode = 3;
        }
        if (KeyguardPreferences.isKeyguardSwitchOn(context)) {
            com.pritevik.storylocker.statistics.EventReporter.reportEvent(context, 111, wallpaperMode);
        } else {
            com.pritevik.storylocker.statistics.EventReporter.reportEvent(context, 103, wallpaperMode);
        }
    }

    public static void reportDataOption(Context context) {
        if (KeyguardPreferences.isKeyguardSwitchOn(context)) {
            com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 112);
        } else {
            com.pritevik.storylocker.statistics.EventReporter.reportCount(context, 104);
        }
    }
}
