package com.pritevik.storylocker.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {
    public static float getScreenDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;
        Log.d("ScreenUtils", "screen density : " + density);
        return density;
    }

    public static int getScreenDensityDpi(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        Log.d("ScreenUtils", "screen densityDpi : " + densityDpi);
        return densityDpi;
    }

    /**
     * Maps densityDpi to a density qualifier prefix: 240 to "h", 320 to "xh", 480 to "xxh", 640 to
     * "xxxh". Any other value, such as 420, falls back to "xxh".
     */
    public static String getDensityBucket(Context context) {
        String str;
        switch (getScreenDensityDpi(context)) {
            case 240:
                str = "h";
                break;
            case 320:
                str = "xh";
                break;
            case 480:
                str = "xxh";
                break;
            case 640:
                str = "xxxh";
                break;
            default:
                str = "xxh";
                break;
        }
        Log.d("ScreenUtils", "screen densityDpi size : " + str);
        return str;
    }

    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        Log.d("ScreenUtils", "screen width : " + width);
        return width;
    }

    public static int getScreenHeight(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        Log.d("ScreenUtils", "screen height : " + height);
        return height;
    }

    /**
     * The longer side is used, so the result is the same in either orientation. The estimate of
     * screen size plus navigation bar is returned only if the reflective getRealSize call throws.
     */
    public static int getScreenRealHeight(Context context) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        int maxScreenSize = Math.max(width, height);
        int realHeight = maxScreenSize + getNavigationBarHeight(context);
        Point point = new Point();
        try {
            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            // The metrics filled in here are never read.
            display.getMetrics(new DisplayMetrics());
            Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(display, new Object[]{point});
            realHeight = Math.max(point.x, point.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ScreenUtils", "screen real height : " + realHeight);
        return realHeight;
    }

    /**
     * Reads the system dimension status_bar_height. If that name is not defined, getIdentifier
     * returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        Log.d("ScreenUtils", "screen statusbar height : " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * Queries the window manager service through hidden classes by reflection. Any reflection
     * failure counts as no navigation bar.
     */
    private static boolean hasNavigationBar() {
        boolean hasMenuKey;
        try {
            Class serviceManagerClass = Class.forName("android.view.WindowManagerGlobal");
            Method getService = serviceManagerClass.getMethod("getWindowManagerService", new Class[0]);
            Object wm = getService.invoke(serviceManagerClass, new Object[0]);
            Method hasNavigationBar = wm.getClass().getMethod("hasNavigationBar", new Class[0]);
            hasMenuKey = ((Boolean) hasNavigationBar.invoke(wm, new Object[0])).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            hasMenuKey = false;
        }
        Log.d("ScreenUtils", "screen has navigation bar : " + hasMenuKey);
        return hasMenuKey;
    }

    /**
     * Returns 0 unless the navigation_bar_height dimension exists and hasNavigationBar also
     * reports a bar; the dimension alone is not enough.
     */
    public static int getNavigationBarHeight(Context context) {
        boolean hasBackKey;
        int result = 0;
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            hasBackKey = hasNavigationBar();
        } else {
            hasBackKey = false;
        }
        if (hasBackKey) {
            result = resources.getDimensionPixelSize(resId);
        }
        Log.d("ScreenUtils", "screen navigation bar height : " + result);
        return result;
    }
}
