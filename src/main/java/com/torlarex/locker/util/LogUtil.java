package com.torlarex.locker.util;

import com.torlarex.locker.debug.AppDebugLogger;

/**
 * Debug log of the lock-screen host classes.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        AppDebugLogger.d(tag, msg);
    }
}
