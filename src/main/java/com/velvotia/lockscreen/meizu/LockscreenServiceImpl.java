package com.velvotia.lockscreen.meizu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadetia.framework.lockscreen.load.LockscreenInterface;

import java.io.InputStream;

/**
 * 渠道 meizu 的锁屏实现：魅族锁屏（LockscreenWrapper）经消息版框架加载它，再按名字反射调用下面的方法
 */
public class LockscreenServiceImpl extends com.velvotia.lockscreen.load.LockscreenServiceImpl implements LockscreenInterface {

    @Override
    public boolean onInit(Context context, Handler handler) {
        return onInit(context, handler, 0);
    }

    /** 宿主不给 Handler，解锁由自己的 Handler 运行宿主设置的 Runnable */
    @Override
    public boolean onInit(Context context, Handler handler, int flag) {
        mContext = context;
        return mImpl.onInit(context, mHandler, flag);
    }

    @Override
    public boolean checkVersion(int version) {
        return mImpl.checkVersion(version);
    }

    @Override
    public Object onWrapperCall(Message msg) {
        return mImpl.onWrapperCall(msg);
    }

    @Override
    public boolean onWrapperMsg(Message msg) {
        return mImpl.onWrapperMsg(msg);
    }

    public boolean init(Context context) {
        return onCreate(context);
    }

    public boolean onDestroy() {
        return onDestory();
    }

    public View loadLockView(String id, InputStream is, boolean needLongTouchListener, boolean usePattern) {
        return onLoad(id, is, needLongTouchListener, usePattern);
    }

    public View onReLoad(boolean need, boolean usePattern) {
        return onLoad(need, usePattern);
    }

    public boolean onRelease() {
        return onUnload();
    }

    public boolean onPause() {
        return onStop();
    }
}
