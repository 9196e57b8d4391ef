package com.quadetia.lockscreen.load;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.quadetia.framework.lockscreen.load.LockscreenInterface;
import com.quadetia.lockscreen.load.beautifulweather.BeautifulWeatherHandler;
import com.quadetia.lockscreen.load.lenovo.LenovoMsgHandler;
import com.quadetia.lockscreen.load.doov.DoovMsgHandler;
import com.quadetia.lockscreen.load.multiengine.MultiEngineMsgHandler;

/**
 * Picks one message handler at init and forwards every wrapper message to it. onInit must run
 * before any message arrives.
 */
public final class LockscreenServiceImpl implements LockscreenInterface {
    private static final String TAG = "LockscreenServiceImpl";

    private static final int FLAG_MULTI_ENGINE = 1;
    private Context mContext = null;
    private BaseMsgHandler mW2FMsgHandler = null;

    @Override
    public boolean onInit(Context context, Handler uiHandler) {
    	// A flag of 0 always takes the channel-based path.
    	return onInit(context, uiHandler, 0);
    }

    @Override
    public boolean onInit(Context context, Handler uiHandler, int flag) {
        mContext = context;
        // Bit 0 of the flag selects the multi-engine handler whatever the channel is.
        if ((flag & FLAG_MULTI_ENGINE) != 0) {
            mW2FMsgHandler = new MultiEngineMsgHandler();
            return mW2FMsgHandler.init(context, uiHandler);
        } else {
            String mChannel = FrameworkCfg.getChannel();
            if (mChannel.equals("vivo")) {
                mW2FMsgHandler = new com.quadetia.lockscreen.load.vivo.VivoMsgHandler();
            } else if (mChannel.equals("doov")) {
                mW2FMsgHandler = new DoovMsgHandler();
            } else if (mChannel.equals("lenovo")) {
                mW2FMsgHandler = new LenovoMsgHandler();
            } else if (mChannel.equals("lewa")) {
                mW2FMsgHandler = new com.quadetia.lockscreen.load.lewa.LewaMsgHandler();
            } else if (mChannel.equals("qiku")) {
                mW2FMsgHandler = new com.quadetia.lockscreen.load.qiku.QikuMsgHandler();
            } else if (mChannel.equals("coolpad")) {
                mW2FMsgHandler = new com.quadetia.lockscreen.load.coolpad.CoolpadMsgHandler();
            } else if (mChannel.equals("huawei")) {
            	mW2FMsgHandler = new com.quadetia.lockscreen.load.huawei.HuaweiMsgHandler();
            } else if (mChannel.equals("beautifulweather")) {
                mW2FMsgHandler = new BeautifulWeatherHandler();
            } else {
                // Any channel not listed above gets the base handler's default behaviour.
                mW2FMsgHandler = new BaseMsgHandler();
            }
            return mW2FMsgHandler.init(context, uiHandler);
        }
    }

    @Override
    public boolean checkVersion(int version) {
        // Every version is accepted.
        return true;
    }

    @Override
    public Object onWrapperCall(Message msg) {
        Object o = mW2FMsgHandler.handleMessage(msg);
        return o;
    }

    @Override
    public boolean onWrapperMsg(Message msg) {
        Object o = mW2FMsgHandler.handleMessage(msg);
        // A null result counts as false. Any other result must be a Boolean, so messages that
        // return views belong in onWrapperCall.
        return o != null && (Boolean)o;
    }

}
