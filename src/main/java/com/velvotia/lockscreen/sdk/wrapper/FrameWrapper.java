package com.velvotia.lockscreen.sdk.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quadetia.framework.lockscreen.load.LockscreenService;

/**
 * 包装者与锁屏框架（消息版 LockscreenService）之间的通道
 */
public class FrameWrapper {
    private final Context mContext;
    private final LockscreenService mService = new LockscreenService();

    public FrameWrapper(Context context) {
        mContext = context;
    }

    public void setAppTag(String appTag) {
        LockscreenService.setAppTag(appTag);
    }

    public boolean init(Handler handler, int flags) {
        return mService.onInit(mContext, handler, flags);
    }

    /** 需要返回值的消息 */
    public Object callFWMethod(Message msg) {
        return mService.onWrapperCall(msg);
    }

    public boolean sendMsgToFW(Message msg) {
        return mService.onWrapperMsg(msg);
    }
}
