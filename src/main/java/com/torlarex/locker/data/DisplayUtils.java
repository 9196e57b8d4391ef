package com.torlarex.locker.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pritevik.storylocker.prefs.AppConfig;

import java.lang.reflect.Method;

public class DisplayUtils extends AppConfig {

    /**
     * -1 means not yet computed. After the first computation, the value is kept for the life of
     * the process.
     */
    private static int dpi = -1;
    private static String defaultValueString = String.valueOf(dpi);

    /**
     * Reads the navigation-bar state through reflection on WindowManagerGlobal. Any failure, such
     * as a missing class or method, is printed and gives false, so getNavigationBarHeight then
     * returns 0.
     */
    private static boolean hasNavigationBarPresent() {
        boolean hasNavigationBar = false;
        try {
            Class windowManagerGlobalClass = Class
                    .forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobalClass
                    .getMethod("getWindowManagerService");
            Object iWindowManager = getWindowManagerService.invoke(null);

            Class iWindowManagerStub = iWindowManager.getClass();
            Method hasNavigationBarMethod = iWindowManagerStub
                    .getMethod("hasNavigationBar");
            hasNavigationBar = (boolean) hasNavigationBarMethod
                    .invoke(iWindowManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNavigationBar;
    }

    /**
     * Returns 0 when the system dimen resource is absent or no navigation bar is reported.
     */
    /**
     * The system's status bar height, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen",
                "android");
        int naviBarHeight = 0;
        if (id > 0 && hasNavigationBarPresent()) {
            naviBarHeight = resources.getDimensionPixelSize(id);
        }
        return naviBarHeight;
    }

    /**
     * Returns the longest side of the display in pixels, whatever the rotation. getMetrics gives
     * the app area, then getRealSize overrides it when available: a 1080x1920 app area on a
     * 1080x2040 screen gives 2040. With a null context before the first computation, it returns
     * -1.
     */
    public static int getDpi(final Context context) {
        if (dpi == -1 && context != null) {
            WindowManager mWM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWM.getDefaultDisplay();
            DisplayMetrics metric = new DisplayMetrics();
            display.getMetrics(metric);
            dpi = Math.max(metric.widthPixels, metric.heightPixels);

            Point point = new Point();
            Class<Display> displayClass = Display.class;
            try {
                // Invoked through reflection. If the call fails, the longest side from getMetrics
                // is kept.
                Method method = displayClass.getMethod("getRealSize", Point.class);
                method.invoke(display, point);
                dpi = Math.max(point.x, point.y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dpi;
    }
}
