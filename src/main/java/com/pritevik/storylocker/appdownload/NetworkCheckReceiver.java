package com.pritevik.storylocker.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On each connectivity change the mediator decides again whether downloads may run.
 */
class NetworkCheckReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppDownloadMediator.getInstance(context).scheduleNetworkCheck();
	}
}
