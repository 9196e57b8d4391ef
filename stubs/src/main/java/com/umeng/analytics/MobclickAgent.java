// Stand-in for the Umeng analytics SDK: keeps the events it is given on the device, in memory
// (the latest MAX_EVENTS), and uploads nothing. Only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    static final int MAX_EVENTS = 1000;
    static final List<String> events = new ArrayList<String>();

    private static synchronized void keep(String event) {
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(System.currentTimeMillis() + " " + event);
    }

    public static void onEvent(Context context, String eventId) {
        keep(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        keep(eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        keep(eventId + " " + map + " " + value);
    }

    public static void reportError(Context context, Throwable error) {
        keep("error " + error);
    }

    public static void onKillProcess(Context context) {
        keep("kill_process");
    }

    public static void onResume(Context context) {
        keep("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        keep("pause " + context.getClass().getName());
    }
}
