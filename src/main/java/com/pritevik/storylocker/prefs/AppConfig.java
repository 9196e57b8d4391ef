/*
 * Holds process-wide static caches of screen, device, storage and user values. Each getter fills
 * its field on the first request from ScreenUtils, DeviceUtils, StorageUtils or the preference
 * classes, and returns the cached copy after that. The numeric caches start at -1, which marks
 * them as not yet read. The area code is the exception: it is read from AppPreferences on every
 * call. The user id is cached and also written back, because setUserId updates the cache and
 * KeyguardPrefs together.
 */
package com.pritevik.storylocker.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.pritevik.storylocker.entity.DeviceInfo;
import com.pritevik.storylocker.util.DeviceUtils;
import com.pritevik.storylocker.util.ScreenUtils;
import com.pritevik.storylocker.util.StorageUtils;

import java.io.File;

/**
 * 基础配置信息类
 */
public class AppConfig {

    private static String mVersionName = "0";
    private static String areaMcc = String.valueOf(-1);
    private static int mDensity = -1;
    private static float densityScale = -1;
    private static String densityBucket = null;
    private static int screenShortSide = -1;
    private static int screenLongSide = -1;
    protected static int dpi = -1;
    private static int cpuCount = -1;
    private static int cachedValueA = -1;
    private static int cachedValueB = -1;
    private static String storageRoot = null;
    private static String userId = null;
    private static DeviceInfo deviceInfo = null;

    // 获得屏幕宽度
    public static int getScreenWidth(Context context) {
        // Takes the shorter side, so the result is the same in portrait and landscape (1080x1920
        // gives 1080). It is cached after the first call, so later size changes are not seen.
        if (screenShortSide == -1) {
            screenShortSide = Math.min(ScreenUtils.getScreenWidth(context),
                    ScreenUtils.getScreenHeight(context));
        }
        return screenShortSide;
    }

    // 获得屏幕高度
    public static int getScreenHeight(Context context) {
        // Takes the longer side of the same pair, so 1080x1920 gives 1920 in either orientation.
        if (screenLongSide == -1) {
            screenLongSide = Math.max(ScreenUtils.getScreenWidth(context),
                    ScreenUtils.getScreenHeight(context));
        }
        return screenLongSide;
    }

    // 获得DPI
    public static int getDpi(Context context) {
        if (dpi == -1) {
            dpi = ScreenUtils.getScreenRealHeight(context);
        }
        return dpi;
    }

    // 获得DensityBucket
    public static String getDensityBucket(Context context) {
        // Asks ScreenUtils again for as long as the cached bucket is null or empty.
        if (TextUtils.isEmpty(densityBucket)) {
            densityBucket = ScreenUtils.getDensityBucket(context);
        }
        return densityBucket;
    }

    @Deprecated
    public static int getDensity(Context context) {
        if (mDensity == -1) {
            // The cast truncates the density, so 2.75 becomes 2.
            mDensity = (int) ScreenUtils.getScreenDensity(context);
        }
        return mDensity;
    }

    // 获得CPU个数
    public static int getCpuCount(Context context) {
        if (cpuCount == -1) {
            cpuCount = Runtime.getRuntime().availableProcessors();
        }
        return cpuCount;
    }

    public static void setVersionName(String name) {
	    mVersionName = name;
    }
    
    public static String getVersionName() {
	    return mVersionName;
    }
    
    // 获取运营商编号
    public static String getAreaMcc(Context context) {
        // Reads the stored value on every call, so a value saved through AppPreferences.setAreaMcc
        // is picked up at once. The static field only keeps the last result.
        areaMcc = AppPreferences.getAreaMcc(context);
        // "-1" is the default AppPreferences returns for an unset key. In that case the operator
        // code is used instead, and it is not written back.
        if (areaMcc.equals(String.valueOf(-1))) {
            areaMcc = DeviceUtils.getOperatorCode(context);
        }
        return areaMcc;
    }

    // 获取存储根目录
    public static String getStorageRoot() {
        if (storageRoot == null) {
            // The trailing separator lets callers append a name directly, as StatisticsDatabase
            // does for its path.
            storageRoot = StorageUtils.getExternalPath() + File.separator;
        }
        return storageRoot;
    }

    // 获取userId
    public static String getUserId(Context context) {
        // If KeyguardPrefs yields null, the field stays null and the value is read again on the
        // next call.
        if (userId == null) {
            userId = KeyguardPrefs.getUserId(context);
        }
        return userId;
    }

    // 设置userId
    public static void setUserId(Context context, String id) {
        userId = id;
        KeyguardPrefs.setUserId(context, id);
    }

    // 获取设备信息
    public static DeviceInfo getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            // Built once per process from the device ids and the density bucket. Later changes to
            // any of them are not reflected in the cached object.
            deviceInfo = new DeviceInfo(DeviceUtils.getDeviceId(context),
                    DeviceUtils.getSimSerial(context), DeviceUtils.getLine1Number(context),
                    getDensityBucket(context));
        }
        return deviceInfo;
    }
}
