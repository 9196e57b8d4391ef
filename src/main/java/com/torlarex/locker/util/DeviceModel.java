/*
 * Reports whether the build's model string contains a given model code.
 */
package com.torlarex.locker.util;

import android.os.Build;

public class DeviceModel {
    public static boolean isModelM040() {
        return Build.MODEL.contains("M040");
    }

    public static boolean isModelM351() {
        return Build.MODEL.contains("M351");
    }
}
