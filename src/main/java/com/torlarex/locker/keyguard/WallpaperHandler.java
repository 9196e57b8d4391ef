/*
 * Applies wallpaper list changes for KeyguardWallpaperManager on the thread whose looper it was
 * created on, so the list, position and views change in one place. Messages 3 and 10 refresh the
 * keyguard list, 6 and 9 refresh only while the screen is off, 4 installs a new list and 7 deletes
 * one wallpaper.
 */
package com.torlarex.locker.keyguard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pritevik.storylocker.carousel.CarouselController;
import com.pritevik.storylocker.entity.Wallpaper;
import com.pritevik.storylocker.entity.WallpaperList;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;

// Referenced classes of package com.torlarex.locker.keyguard:
//            KeyguardWallpaperManager

class WallpaperHandler extends Handler
{

    WallpaperHandler(KeyguardWallpaperManager keyguardwallpapermanager)
    {
        // The no-argument Handler constructor binds to the creating thread's looper.
        super();
        manager = keyguardwallpapermanager;
    }

    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        default:
            break;

        case 3: // '\003'
            AppDebugLogger.d("KeyguardWallpaperManager", "update listview mHandler");
            manager.refreshKeyguardList(true);
            break;

        case 4: // '\004'
            // A null obj keeps the current list, but listeners are still notified with it.
            if(msg.obj != null)
            {
                manager.mWallpapers = (WallpaperList)msg.obj;
                CarouselController.getInstance().update(manager.mWallpapers);
            }
            manager.onWallpaperListUpdated(manager.mWallpapers);
            break;

        case 6: // '\006'
            if(!KeyguardViewHostManager.getInstance().isScreenOn())
                manager.refreshKeyguardList(false);
            break;

        case 7: // '\007'
            Wallpaper deleteKey = (Wallpaper)msg.obj;
            AppDebugLogger.d("KeyguardWallpaperManager", (new StringBuilder()).append("MSG_DELETE_HAOKAN_WALLPAPER  size1: ").append(manager.mWallpapers.size()).toString());
            boolean result = manager.mWallpapers.remove(deleteKey);
            // The position wraps into the shorter list: with six items and position 5, deleting
            // one leaves 5 % 5 = 0; an empty list resets to 0 instead of dividing by zero.
            manager.mCurrentPosition = manager.mWallpapers.size() > 0 ? manager.mCurrentPosition % manager.mWallpapers.size() : 0;
            AppDebugLogger.d("KeyguardWallpaperManager", (new StringBuilder()).append("MSG_DELETE_HAOKAN_WALLPAPER  size2: ").append(manager.mWallpapers.size()).append(" mShowPage: ").append(manager.mCurrentPosition).append(" result:").append(result).toString());
            manager.notifyWallpaperChanged(manager.mWallpapers, manager.mCurrentPosition);
            KeyguardUiController.getInstance().refreshWallpaper();
            Bitmap tmp = manager.mPictureCache.getBitmap(deleteKey.getImgKey());
            Bitmap bm = null;
            if(tmp != null)
                bm = tmp.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            RecycleBitmapTask recycleTask = new RecycleBitmapTask(this, bm);
            manager.mKeyguardContainer.showFadingImage(bm, recycleTask);
            manager.updateCacheState(false);
            break;

        case 10: // '\n'
            manager.refreshKeyguardList(false);
            break;

        case 9: // '\t'
            if(!KeyguardViewHostManager.getInstance().isScreenOn())
            {
                AppDebugLogger.d("KeyguardWallpaperManager", "refreshPage  MSG_UPDATE_HAOKAN_CAROUSEL_BUSSINESS_TIME");
                manager.refreshKeyguardList(false);
            }
            break;
        }
    }

    final KeyguardWallpaperManager manager;
}
