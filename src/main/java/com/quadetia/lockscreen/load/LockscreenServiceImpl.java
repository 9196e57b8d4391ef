/*
 * Picks one BaseMsgHandler for the host and forwards every host Message to it. onInit chooses the
 * handler from a multi-engine flag bit or, failing that, from the channel name in FrameworkCfg,
 * then initializes it with the host's Handler. onWrapperCall returns the handler's raw result,
 * while onWrapperMsg turns it into a boolean. onInit must come first, since both wrappers use the
 * handler it sets.
 */
package com.quadetia.lockscreen.load;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.quadetia.framework.lockscreen.load.LockscreenInterface;
import com.quadetia.lockscreen.load.doov.DoovMsgHandler;
import com.quadetia.lockscreen.load.huawei.HuaweiMsgHandler;
import com.quadetia.lockscreen.load.lenovo.LenovoMsgHandler;
import com.quadetia.lockscreen.load.lewa.LewaMsgHandler;
import com.quadetia.lockscreen.load.beautifulweather.BeautifulWeatherHandler;
import com.quadetia.lockscreen.load.multiengine.MultiEngineMsgHandler;
import com.quadetia.lockscreen.load.qiku.QikuMsgHandler;
import com.quadetia.lockscreen.load.weather.VivoMsgLoader;

public final class LockscreenServiceImpl implements LockscreenInterface {
    private static final String TAG = "LockscreenServiceImpl";
    
    private static final int FLAG_MULTI_ENGINE = 0x01;
    
    private Context mContext = null;
    private BaseMsgHandler mW2FMsgHandler = null;
    
    @Override
    public final boolean checkVersion(int version) {
        // Every version number is accepted.
        return true;
    }
    
    @Override
    public final boolean onInit(Context context, Handler handler) {
        // Two-argument form is the same as passing flag 0, which goes to channel-based selection.
        return this.onInit(context, handler, 0x00);
    }
    
    @Override
    public final boolean onInit(Context context, Handler handler, int flag) {
        mContext = context;
        // Only bit 0 is tested: flag 3 gives 3 & 1 = 1 and selects the multi-engine handler, while
        // flag 2 gives 0 and falls through.
        if ((flag & FLAG_MULTI_ENGINE) != 0x00) {
            mW2FMsgHandler = new MultiEngineMsgHandler();
            return mW2FMsgHandler.initialize(mContext, handler);
        } else {
            // Matches are exact and case-sensitive; "qiku" and "coolpad" share one handler, and
            // any unlisted name falls back to BaseMsgHandler.
            String vendorName = FrameworkCfg.getChannel();
            if (vendorName.equals("vivo")) {
                mW2FMsgHandler = new VivoMsgLoader();
                
            } else if (vendorName.equals("doov")) {
                mW2FMsgHandler = new DoovMsgHandler();
                
            } else if (vendorName.equals("lenovo")) {
                mW2FMsgHandler = new LenovoMsgHandler();
                
            } else if (vendorName.equals("lewa")) {
                mW2FMsgHandler = new LewaMsgHandler();
                
            } else if (vendorName.equals("qiku")) {
                mW2FMsgHandler = new QikuMsgHandler();
                
            } else if (vendorName.equals("coolpad")) {
                mW2FMsgHandler = new QikuMsgHandler();
                
            } else if (vendorName.equals("huawei")) {
                mW2FMsgHandler = new HuaweiMsgHandler();
            
            } else if (vendorName.equals("beautifulweather")) {
                mW2FMsgHandler = new BeautifulWeatherHandler();
                
            } else {
                mW2FMsgHandler = new BaseMsgHandler();
            }
            return mW2FMsgHandler.initialize(mContext, handler);
        }
    }
    
    @Override
    public final Object onWrapperCall(Message msg) {
        // Results pass through unchanged, including a View for codes 5 and 6.
        return mW2FMsgHandler.handleMessage(msg);
    }
    
    @Override
    public final boolean onWrapperMsg(Message msg) {
        Object value = mW2FMsgHandler.handleMessage(msg);
        if (value != null) {
            // A non-null result must be a Boolean for this cast to succeed; a null result becomes
            // false.
            return (Boolean) value;
        }
        return false;
    }
}
