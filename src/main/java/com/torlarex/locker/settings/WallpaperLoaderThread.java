/*
 * Builds the blurred background drawable on this separate thread. It hands the drawable to the
 * activity's handler as message 100, which WallpaperHandler applies as the window background.
 */
package com.torlarex.locker.settings;

import android.graphics.drawable.Drawable;

import com.torlarex.locker.util.BlurDrawableHelper;

class WallpaperLoaderThread extends Thread {

    final CloseWallpaperUpdateReasonActivity activity;

    WallpaperLoaderThread(CloseWallpaperUpdateReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Drawable drawable = BlurDrawableHelper.getInstance()
                .createBlurDrawable(activity);
        activity.handler.obtainMessage(100, drawable).sendToTarget();
    }
}
