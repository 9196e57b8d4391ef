/*
 * Runnable that carries one push payload, its context and its callback to a worker thread. It runs
 * PushManager.parsePushInfo there and passes the resulting map straight to the callback.
 */
package com.pritevik.storylocker.push;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * 推送消息解析任务
 */
class PushParseTask implements Runnable {
    final PushManager.PushCallback callback;
    final PushManager manager;
    final String jsonString;
    final Context context;

    PushParseTask(PushManager manager, Context context, String json,
                  PushManager.PushCallback pushCallback) {
        this.manager = manager;
        this.context = context;
        jsonString = json;
        callback = pushCallback;
    }

    @Override
    public void run() {
        Map<PushManager.PUSH_TYPE, Set<Object>> result = manager.parsePushInfo(context, jsonString);
        // callback must be non-null; onResult runs on the same thread as the parse.
        callback.onResult(result);
    }
}
