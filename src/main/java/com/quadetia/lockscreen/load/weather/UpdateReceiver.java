/*
 * Handles the update broadcast that WeatherManager registers it for by posting empty message 0 to
 * the manager's handler, which re-reads all weather values.
 */
package com.quadetia.lockscreen.load.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {

	private WeatherManager manager;

	UpdateReceiver(WeatherManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		manager.handler.sendEmptyMessage(0);
	}

}
