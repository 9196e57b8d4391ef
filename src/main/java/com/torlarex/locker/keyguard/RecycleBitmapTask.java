/*
 * Runnable that frees a bitmap's pixel memory, skipping a null bitmap or one already recycled, so
 * running it twice is harmless.
 */
package com.torlarex.locker.keyguard;

import android.graphics.Bitmap;

class RecycleBitmapTask
    implements Runnable
{

    RecycleBitmapTask(WallpaperHandler wallpaperhandler, Bitmap bitmap)
    {
        handler = wallpaperhandler;
        this.bitmap = bitmap;
    }

    public void run()
    {
        if(bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    final WallpaperHandler handler;
    final Bitmap bitmap;
}
