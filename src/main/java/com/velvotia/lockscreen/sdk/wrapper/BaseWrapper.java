package com.velvotia.lockscreen.sdk.wrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 宿主一侧的锁屏包装：建立与框架的通道，处理框架的回调消息
 */
public class BaseWrapper {
    private static final String TAG = "BaseWrapper";

    /** 框架要求重新加载（引擎出错）时通知宿主 */
    public interface EngineErrorListener {
        void onEngineError();
    }

    protected Context mContext;
    protected FrameWrapper mFrameWrapper;
    protected Handler mCallbackHandler;
    protected EngineErrorListener mEngineErrorListener;

    public BaseWrapper(Context context) {
        mContext = context;
    }

    /** 回调消息：1 已解锁，2 请求重新加载，3 打开 obj 给出的意图 */
    public boolean create() {
        mFrameWrapper = new FrameWrapper(mContext);
        mCallbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2 && mEngineErrorListener != null) {
                    mEngineErrorListener.onEngineError();
                } else if (msg.what == 3 && msg.obj instanceof String) {
                    try {
                        Intent intent = Intent.parseUri((String) msg.obj, 0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "cannot start " + msg.obj, e);
                    }
                }
            }
        };
        return true;
    }

    public View updateLayout(View view) {
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mFrameWrapper == null) {
            return false;
        }
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = event;
        return Boolean.TRUE.equals(mFrameWrapper.callFWMethod(msg));
    }
}
