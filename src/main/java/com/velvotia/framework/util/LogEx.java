package com.velvotia.framework.util;

import com.quadetia.appmain.citycode.Logger;

/**
 * 框架日志，交给 Logger 输出
 */
public class LogEx {
    private static final String TAG = "LogEx";
    private static final LogEx sInstance = new LogEx();

    public static LogEx getInstance() {
        return sInstance;
    }

    public void d(String tag, String msg) {
        Logger.getInstance().debug(tag, msg);
    }

    public void d(String msg) {
        Logger.getInstance().debug(TAG, msg);
    }

    public void e(String tag, String msg) {
        Logger.getInstance().error(tag, msg);
    }

    public void i(String msg) {
        Logger.getInstance().info(TAG, msg);
    }
}
