/*
 * Runnable that calls updateCacheState(false) on its KeyguardWallpaperManager, so the reset can be
 * posted to a handler or thread.
 */
package com.torlarex.locker.keyguard;

// Referenced classes of package com.torlarex.locker.keyguard:
//            KeyguardWallpaperManager

class ResetStateTask
    implements Runnable
{

    ResetStateTask(KeyguardWallpaperManager keyguardwallpapermanager)
    {
        manager = keyguardwallpapermanager;
    }

    public void run()
    {
        manager.updateCacheState(false);
    }

    final KeyguardWallpaperManager manager;
}
