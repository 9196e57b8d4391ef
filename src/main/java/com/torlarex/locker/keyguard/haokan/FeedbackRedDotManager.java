/*
 * Holds one eagerly created instance that keeps the first non-null Context it is given. It
 * forwards sync requests as messages to a handler on the main looper, and that handler reads the
 * stored Context when it runs.
 */
package com.torlarex.locker.keyguard.haokan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The manager class who in charge of the request feedback.
 *
 */
public class FeedbackRedDotManager {
    private static FeedbackRedDotManager instance = new FeedbackRedDotManager();

    Context mContext;
    Handler handler = new FeedbackSyncHandler(this, Looper.getMainLooper());

    private FeedbackRedDotManager() {
    }

    /**
     * Returns null only when no Context is stored yet and none is passed. A later non-null context
     * never replaces the first one.
     */
    public static FeedbackRedDotManager getInstance(Context context) {
        if (instance.mContext == null && context == null) {
            return null;
        }

        if (instance.mContext == null) {
            instance.mContext = context;
        }
        return instance;
    }

    public void requestSync() {
        // The handler ignores the message code, so every call starts one sync.
        handler.sendEmptyMessage(0);
    }

}
