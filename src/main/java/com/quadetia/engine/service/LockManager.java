package com.quadetia.engine.service;

import android.content.Context;

/**
 * 引擎使用的锁屏设置
 */
public interface LockManager {
    void setContext(Context context);

    void release();

    void setTimeout(long timeout);

    void lock(String tag);

    void animateTo(String tag, float value, boolean immediate, boolean touchable);
}
