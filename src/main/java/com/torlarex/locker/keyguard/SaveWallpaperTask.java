/*
 * Runnable that exports a wallpaper through StoreHelper when its save flag is true and logs the
 * image key if the export fails.
 */
package com.torlarex.locker.keyguard;

import com.pritevik.storylocker.entity.Wallpaper;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.StoreHelper;

// Referenced classes of package com.torlarex.locker.keyguard:
//            KeyguardWallpaperManager

class SaveWallpaperTask
    implements Runnable
{

    SaveWallpaperTask(KeyguardWallpaperManager keyguardwallpapermanager, boolean flag, Wallpaper wallpaper)
    {
        manager = keyguardwallpapermanager;
        save = flag;
        this.wallpaper = wallpaper;
    }

    public void run()
    {
        // Short-circuiting means exportWallpaper is never called when save is false, so the task
        // then does nothing.
        if(save && !StoreHelper.getInstance().exportWallpaper(manager.mAppContext, wallpaper))
            AppDebugLogger.e("KeyguardWallpaperManager", (new StringBuilder()).append("FAIL to save wallpaper ").append(wallpaper.getImgKey()).toString());
    }

    final KeyguardWallpaperManager manager;
    final boolean save;
    final Wallpaper wallpaper;
}
