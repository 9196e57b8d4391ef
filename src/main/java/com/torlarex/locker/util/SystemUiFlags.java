/*
 * Reads window and view flag constants by reflection so the code still runs on platforms where
 * they don't exist. The flag getters return -1 when a flag can't be read. fixSamsungBackground
 * applies a transparent-background system UI flag only on pre-KitKat builds that pass the cached
 * ROM check in isSamsungRom.
 */
package com.torlarex.locker.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

public class SystemUiFlags {
    public static int getTranslucentStatusFlag() {
        int transparent = -1;
        try {
            Class transparentWindowManagerLayoutParams = Class.forName("android.view.WindowManager$LayoutParams");
            // An instance is created only to pass to Field.get; the field is a static constant, so
            // its value comes from the class. A failure at any step falls through to -1.
            Object instance = transparentWindowManagerLayoutParams.newInstance();
            Field filedTransluent = transparentWindowManagerLayoutParams.getField("FLAG_TRANSLUCENT_STATUS");
            transparent = Integer.parseInt(filedTransluent.get(instance).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return transparent;
    }

    public static void fixSamsungBackground(View view){

        // On KitKat and later nothing happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // samsung special.
            if (isSamsungRom(view.getContext())) {
                Log.d("fanlj", "isSamsungRom");
                setTransparentBackgroundFlag(view);
            }
        }
    }

    private static void setTransparentBackgroundFlag(final View view) {

        try {
            Class viewClass = Class.forName("android.view.View");
            Field SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND = viewClass.getField("SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND");
            // The flag replaces the view's whole system UI visibility rather than being added to
            // it. If the field is absent, the exception is printed and the view is left alone.
            int SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND_value = Integer.parseInt(SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND.get(viewClass).toString());
            view.setSystemUiVisibility(SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND_value);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Null means not yet computed; after the first call the answer is reused for the life of the
     * process.
     */
    private static Boolean touchWizCache = null;
    private static boolean classExists(String name) {
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    private static boolean isSamsungRom(Context context) {
        if (touchWizCache != null) {
            return touchWizCache;
        }
        // When this class can be loaded the answer is false at once, without asking the package
        // manager.
        if (classExists("com.android.internal.policy.impl.MiuiGlobalActions")) {
            touchWizCache = false;
            return touchWizCache;
        }
        // A ROM counts as a match when the system shared library list contains exactly the name
        // touchwiz.
        String[] touchwiz = context.getPackageManager().getSystemSharedLibraryNames();
        for (int i = 0; i < touchwiz.length; i++) {
            if ("touchwiz".equals(touchwiz[i])) {
                touchWizCache = true;
                return touchWizCache;
            }
        }
        touchWizCache = false;
        return touchWizCache;
    }


    /**
     * Reads the navigation flag the same way getTranslucentStatusFlag reads the status flag,
     * returning -1 on any failure.
     */
    public static int getTranslucentNavigationFlag() {
        int transparentNavigation = -1;
        try {
            Class transparentWindowManagerLayoutParams = Class.forName("android.view.WindowManager$LayoutParams");
            Object instance = transparentWindowManagerLayoutParams.newInstance();
            Field filed= transparentWindowManagerLayoutParams.getField("FLAG_TRANSLUCENT_NAVIGATION");
            transparentNavigation = Integer.parseInt(filed.get(instance).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return transparentNavigation;
    }
}
