package com.quadetia.engine.callback;

import android.content.Intent;

/**
 * 引擎请求解锁或打开意图时回调宿主一侧
 */
public interface UnlockHandler {
    void onUnlock();

    void dispatchIntentAndShow(Intent intent);

    void dispatchIntent(Intent intent);
}
