/*
 * Passes each broadcast it is registered for to the WeatherManager's handler as an empty message
 * 0, which makes the handler re-read all weather values.
 */
package com.quadetia.lockscreen.load.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LbsReceiver extends BroadcastReceiver {

	private WeatherManager manager;

	LbsReceiver(WeatherManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		manager.handler.sendEmptyMessage(0);
	}

}
