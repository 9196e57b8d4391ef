package com.quadetia.framework.lockscreen.load;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 锁屏接口（消息版）：LockscreenService 与加载的 LockscreenServiceImpl 都实现它
 */
public interface LockscreenInterface {
    boolean onInit(Context context, Handler handler);

    boolean onInit(Context context, Handler handler, int flag);

    boolean checkVersion(int version);

    Object onWrapperCall(Message msg);

    boolean onWrapperMsg(Message msg);
}
