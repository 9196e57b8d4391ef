package com.quadetia.engine.data;

import android.content.Context;

import com.quadetia.engine.service.LockManager;

/**
 * 锁屏设置（触感反馈、锁屏声音）的默认实现，厂商可继承
 */
public class LockManagerFactory implements LockManager {
    private static LockManagerFactory sInstance;

    protected Context mContext;

    public static synchronized LockManagerFactory getInstance() {
        if (sInstance == null) {
            sInstance = new LockManagerFactory();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public boolean isReady() {
        return mContext != null;
    }

    public boolean isHapticFeedbackEnabled() {
        return true;
    }

    public boolean isLockSoundEnabled() {
        return true;
    }

    @Override
    public void setContext(Context context) {
        init(context);
    }

    @Override
    public void release() {
    }

    /** 超时、锁定和动画由渲染器处理，这里不保存 */
    @Override
    public void setTimeout(long timeout) {
    }

    @Override
    public void lock(String tag) {
    }

    @Override
    public void animateTo(String tag, float value, boolean immediate, boolean touchable) {
    }
}
