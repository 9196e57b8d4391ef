/*
 * Background thread that enables push, reports app start, registers MyPushIntentService to handle
 * incoming messages, and logs whether push ended up enabled.
 */
package com.torlarex.locker.push;

import android.content.Context;

import com.torlarex.locker.debug.AppDebugLogger;

final class PushInitThread extends Thread {
    final Context context;

    PushInitThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PushAgentWrapper pushAgent = PushAgentWrapper.getInstance(context.getApplicationContext());
        pushAgent.enable();
        pushAgent.onAppStart();
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        AppDebugLogger.debug("PushUtil", "initPush-------------isEnable2: " + pushAgent.isEnabled());
    }

}
