/*
 * Receives screen off, screen on and user-present broadcasts and turns the first two into messages
 * 1 and 2 on a handler. The handler comes from setHandler and must be set before any broadcast
 * arrives. One static slot holds the registered receiver so register and unregister pair up.
 */
package com.torlarex.locker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.torlarex.locker.debug.AppDebugLogger;

public class HKScreenOnOffReceiver extends BroadcastReceiver {
    private static BroadcastReceiver registeredReceiver = null;

    private Handler mHandler = null;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
      
        AppDebugLogger.info("HKScreenOnOffReceiver", "onReceive: action: " + action);

        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // Screen off is delayed by 50 ms.
            mHandler.sendEmptyMessageDelayed(1,50);
            
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
        	
        	// If the screen comes back on while that off message is still pending, it is sent at
        	// once instead. Message 1 is queued ahead of message 2, so the off handling still runs
        	// before the on handling.
        	if(mHandler.hasMessages(1)){
        		mHandler.removeMessages(1);
        		mHandler.sendEmptyMessage(1);
        	}
        	
        	mHandler.sendEmptyMessage(2);
        } else if (action.equals(Intent.ACTION_USER_PRESENT)
                && KeyguardStateManager.getInstance(context).shouldHandleUserPresent()) {
            KeyguardStateManager.getInstance(context).onUserPresent();
        }
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    public static void register(Context context, BroadcastReceiver receiver) {
        // Only the first receiver registers. Later calls, even with a different receiver, are
        // ignored until unregister clears the slot.
        if (registeredReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(999);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
            registeredReceiver = receiver;
        }
    }
    
    public static void unregister(Context context) {
        if (registeredReceiver != null) {
            context.unregisterReceiver(registeredReceiver);
            registeredReceiver = null;
        }
    }
}
