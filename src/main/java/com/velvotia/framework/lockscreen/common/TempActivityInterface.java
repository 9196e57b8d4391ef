package com.velvotia.framework.lockscreen.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * TempActivity 的实现（游戏或广告页），由 LockscreenSDK 按类名加载
 */
public interface TempActivityInterface {
    void onCreate(String channel, Activity activity, Bundle bundle);

    void onNewIntent(Intent intent);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();

    boolean dispatchKeyEvent(KeyEvent event);
}
