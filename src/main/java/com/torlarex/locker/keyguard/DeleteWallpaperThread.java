/*
 * Runs wallpaper deletion work on a background thread: it resets the wallpaper's operation status
 * in WallpaperDB, then hands the wallpaper to the manager's handler as message 7, which
 * WallpaperHandler treats as removing it from the shown list.
 */
package com.torlarex.locker.keyguard;

import android.os.Message;

import com.pritevik.storylocker.database.WallpaperDB;
import com.pritevik.storylocker.entity.Wallpaper;
import com.torlarex.locker.debug.AppDebugLogger;

// Referenced classes of package com.torlarex.locker.keyguard:
//            KeyguardWallpaperManager

class DeleteWallpaperThread extends Thread
{

    DeleteWallpaperThread(KeyguardWallpaperManager keyguardwallpapermanager, Wallpaper wallpaper)
    {
        super();
        manager = keyguardwallpapermanager;
        this.wallpaper = wallpaper;
    }

    public void run()
    {
        // A null wallpaper is only logged; no database call is made and no message is sent.
        if(wallpaper == null)
        {
            AppDebugLogger.e("KeyguardWallpaperManager", "onClickDelete  wallpaper is null !!! ");
        } else
        {
            int imgId = wallpaper.getImgId();
            AppDebugLogger.d("KeyguardWallpaperManager", (new StringBuilder()).append("onClickDelete  imgId: ").append(imgId).toString());
            WallpaperDB.getInstance(manager.mAppContext).resetOperationStatus(wallpaper.getWallpaperId());
            // The list change is posted rather than done here so it runs on the handler's thread,
            // not on this worker.
            Message msg = manager.mHandler.obtainMessage(7, wallpaper);
            manager.mHandler.sendMessage(msg);
        }
    }

    final KeyguardWallpaperManager manager;
    final Wallpaper wallpaper;
}
