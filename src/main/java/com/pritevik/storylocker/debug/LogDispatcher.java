/*
 * Runs posted log tasks one after another on a single background HandlerThread, reached through a
 * singleton that is built at class load and rebuilt if it is null.
 */
package com.pritevik.storylocker.debug;

import android.os.Handler;
import android.os.HandlerThread;

public final class LogDispatcher {
    private static LogDispatcher instance = new LogDispatcher();
    private final HandlerThread logThread = new HandlerThread("log-thread");
    private final Handler handler;

    public LogDispatcher() {
        // The thread is started before getLooper so the Handler can bind to its running looper.
        logThread.start();
        handler = new Handler(logThread.getLooper());
    }

    public static synchronized LogDispatcher getInstance() {
        if (instance == null) {
            instance = new LogDispatcher();
        }

        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
