package com.pritevik.storylocker.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    private static Vibrator vibrator = null;

    /**
     * The Vibrator is looked up once and cached for later calls. t is in milliseconds.
     */
    public static void vibrate(Context context, long t) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService("vibrator");
        }
        vibrator.vibrate(t);
    }
}
