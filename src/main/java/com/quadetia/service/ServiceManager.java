package com.quadetia.service;

import android.content.Context;

import com.quadetia.engine.data.LockManagerFactory;

/**
 * 进程内共用的服务：应用上下文和锁屏设置
 */
public class ServiceManager {
    private static ServiceManager sInstance;
    private Context mContext;
    private LockManagerFactory mEngineManager;

    public static synchronized ServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setEngineManager(LockManagerFactory engineManager) {
        mEngineManager = engineManager;
    }
}
