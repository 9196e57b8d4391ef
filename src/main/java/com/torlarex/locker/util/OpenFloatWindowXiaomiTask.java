/*
 * A Runnable that starts the GuidOpenFloatWindow activity from the stored activity. It passes the
 * systemName extra set below so that screen can tell which system it runs on.
 */
package com.torlarex.locker.util;

import android.app.Activity;
import android.content.Intent;

import com.torlarex.locker.settings.GuidOpenFloatWindow;

final class OpenFloatWindowXiaomiTask implements Runnable {

    final Activity activity;

    OpenFloatWindowXiaomiTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, GuidOpenFloatWindow.class);
        intent.putExtra("systemName", "xiaomi");
        activity.startActivity(intent);
    }

}
