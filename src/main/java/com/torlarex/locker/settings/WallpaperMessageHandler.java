/*
 * Starts an asynchronous copy of the default wallpapers when it receives
 * CategoryActivity.MSG_INIT_DATA, running on the Looper given to it.
 */
package com.torlarex.locker.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torlarex.locker.keyguard.haokan.StoreHelper;

class WallpaperMessageHandler extends Handler {

    final CategoryActivity activity;

    WallpaperMessageHandler(CategoryActivity activity, Looper looper) {
        // The Looper passed in decides which thread handleMessage runs on, so the copy is started
        // there, not on the thread that sent the message.
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only MSG_INIT_DATA starts the default wallpaper copy. Every other message is dropped.
        if (msg.what == CategoryActivity.MSG_INIT_DATA) {
            StoreHelper.getInstance().copyDefaultWallpapersAsync(activity.getApplicationContext());
        }
    }
}
