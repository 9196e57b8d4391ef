package com.torlarex.locker.debug;

import com.pritevik.storylocker.debug.DebugLogUtil;

/**
 * The app's log calls under the names the lock screen uses; all go to DebugLogUtil.
 */
public class AppDebugLogger extends DebugLogUtil {

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
