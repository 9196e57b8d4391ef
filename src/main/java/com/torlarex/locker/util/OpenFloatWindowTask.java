/*
 * A Runnable that, when run, starts the GuidOpenFloatWindow activity from the context it was
 * created with.
 */
package com.torlarex.locker.util;

import android.content.Context;
import android.content.Intent;

import com.torlarex.locker.settings.GuidOpenFloatWindow;

final class OpenFloatWindowTask implements Runnable {

    final Context context;

    OpenFloatWindowTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, GuidOpenFloatWindow.class);
        context.startActivity(intent);
    }

}
