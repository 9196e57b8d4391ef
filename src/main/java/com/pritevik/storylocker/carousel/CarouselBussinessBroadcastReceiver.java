/*
 * Receives the carousel alarm broadcast and passes it to the CarouselManager singleton, which
 * resets its trigger time and calls its listener.
 */
package com.pritevik.storylocker.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritevik.storylocker.debug.DebugLogUtil;

public class CarouselBussinessBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
    	DebugLogUtil.d("CarouselBussinessBroadcastReceiver", "onReceive");
		CarouselManager.getInstance().notifyListener();
	}

}
