/*
 * Runs push setup on a new PushInitThread so the caller does not wait.
 */
package com.torlarex.locker.push;

import android.content.Context;

public class PushInitializer {
    public static void initPush(Context context) {
        PushInitThread thread = new PushInitThread(context);
        thread.start();
    }
}
