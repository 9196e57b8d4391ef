/*
 * Removes a temporary ImageView from the wallpaper container. It runs an optional end action
 * first, then drops the bitmap and removes the view.
 */
package com.torlarex.locker.keyguard.haokan;

import android.widget.ImageView;

class RemoveViewRunnable implements Runnable {
    final KeyguardWallpaperContainer container;
    final Runnable endAction;
    final ImageView imageView;

    RemoveViewRunnable(KeyguardWallpaperContainer container, Runnable runnable, ImageView imageView) {
        this.container = container;
        this.endAction = runnable;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // The end action runs while the view is still attached and still shows its image.
        if (this.endAction != null) {
            this.endAction.run();
        }
        this.imageView.setImageBitmap(null);
        this.container.removeView(this.imageView);
    }
}
