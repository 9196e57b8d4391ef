package com.quadetia.lockscreen.load;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadetia.appmain.citycode.Logger;

/**
 * 亮屏、灭屏广告的接收器
 */
final class ScreenReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.getInstance().debug("BaseMsgHandler", "screen action=" + intent.getAction());
    }
}
