/*
 * Funnels every debug, error, info and verbose call through one path that rewrites the tag and
 * message, prints to logcat at the matching level, and, when file writing is on, hands the same
 * text to a background dispatcher. The logcat tag is always the shared TAG plus the app version
 * name, and the caller's own tag moves into the message body.
 */
package com.pritevik.storylocker.debug;

import android.util.Log;

import java.text.SimpleDateFormat;

import com.pritevik.storylocker.prefs.AppConfig;

/**
 * Simple log utility class.
 *
 */
public class DebugLogUtil {
    /**
     * Shared logcat tag for every call; buildTag uses only this value, so a caller's tag never
     * becomes the logcat tag.
     */
    public static String TAG = "keyguard";
    public static boolean DEBUG = true;
    public static boolean enabled = true;
    /**
     * When true, log also queues each line for file output on the dispatcher thread; the logcat
     * print happens first either way.
     */
    private static boolean writeToFile = false;
    private static String LOG_FOLDER = "FFLogFolder";
    static String LOG_FILE_NAME = "Log.txt";
    private static enum LOG_LEVEL {ERROR, WARN, INFO, DEBUG, VERBOSE};
    private static int logFileCount = 3;
    static String logDir;

    static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static void d(String tag, String msg) {
        log(tag, msg, LOG_LEVEL.DEBUG);
    }

    /**
     * Same as e, so it logs at ERROR level.
     */
    public static void l(String tag, String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
        log(tag, msg, LOG_LEVEL.ERROR);
    }

    public static void i(String tag, String msg) {
        log(tag, msg, LOG_LEVEL.INFO);
    }

    public static void v(String tag, String msg) {
        log(tag, msg, LOG_LEVEL.VERBOSE);
    }

    /**
     * Example: d("Net", "ok") prints tag "keyguard --> " plus the version name, and message "Net
     * --> ok", through Log.d.
     */
    private static void log(String tag, String msg, LOG_LEVEL level) {
        String realtag = buildTag();
        String realmsg = buildMessage(tag, msg);
        printToLogcat(realtag, realmsg, level);
        if (writeToFile) {
            writeToFileAsync(level.toString(), realtag, realmsg);
        }
    }

    @SuppressWarnings("StringBuilderMayBeUsed")
    private static String buildTag() {
        return new StringBuilder(TAG)
                .append(" --> ")
                .append(AppConfig.getVersionName())
                .toString();
    }

    @SuppressWarnings("StringBuilderMayBeUsed")
    private static String buildMessage(String tag, String msg) {
        return new StringBuilder(tag)
                .append(" --> ")
                .append(msg)
                .toString();
    }

    /**
     * VERBOSE falls to the default branch and prints nothing to logcat, though it can still be
     * queued for file output.
     */
    private static void printToLogcat(String tag, String msg, LOG_LEVEL level) {
        switch (level) {
            case DEBUG:
                Log.d(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            default:
                break;
        }
    }

    private static void writeToFileAsync(String level, String tag, String msg) {
        LogDispatcher.getInstance().post(new LogWriteTask(level, tag, msg));
    }

}
