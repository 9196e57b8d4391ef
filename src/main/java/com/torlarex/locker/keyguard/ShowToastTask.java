package com.torlarex.locker.keyguard;

import com.torlarex.locker.debug.AppDebugLogger;

// Referenced classes of package com.torlarex.locker.keyguard:
//            KeyguardWallpaperManager

class ShowToastTask
    implements Runnable
{

    ShowToastTask(KeyguardWallpaperManager keyguardwallpapermanager, int toastText)
    {
        manager = keyguardwallpapermanager;
        this.toastText = toastText;
    }

    public void run()
    {
        AppDebugLogger.d("KeyguardWallpaperManager", "postShowToast");
        // toastText is passed unchanged to onPageSelected on mUiController.
        manager.mUiController.onPageSelected(toastText);
    }

    final KeyguardWallpaperManager manager;
    final int toastText;
}
