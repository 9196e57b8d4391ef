/*
 * Receives broadcasts but ignores every intent, because onReceive has an empty body.
 */
package com.pritevik.storylocker.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收应用安装状态的广播
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
