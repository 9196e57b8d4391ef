package com.velvotia.framework.lockscreen.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import java.io.InputStream;

/**
 * 锁屏接口（方法调用版）：LockscreenService 与加载的 LockscreenServiceImpl 都实现它
 */
public interface LockscreenInterface {
    boolean onCreate(Context context);

    boolean onDestory();

    View onLoad(String themeid, InputStream ios, boolean makejar, boolean portrait);

    View onLoad(boolean makejar, boolean portrait);

    boolean onUnload();

    boolean onShow(boolean refresh);

    boolean onHide();

    boolean onDispatchKeyEvent(KeyEvent event);

    boolean onPlay();

    boolean onStop();

    void setUnlockRunnable(Runnable runnable);

    void setNewThemeId(String newTheme);

    void onPhoneInfoChange(int type, double value);

    void updateWallpaper();

    void setChannel(String channel);

    boolean hasBackground();

    Bitmap getBackground();
}
