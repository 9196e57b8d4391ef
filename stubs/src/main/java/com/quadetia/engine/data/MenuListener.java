package com.quadetia.engine.data;

import android.content.Context;

/**
 * Stand-in for the device-information service of the theme engine (a device service, not
 * rebuilt): there is no MEID to give.
 */
public class MenuListener {
    private static MenuListener sInstance;

    public static synchronized MenuListener getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MenuListener();
        }
        return sInstance;
    }

    public String getMeid() {
        return "";
    }
}
