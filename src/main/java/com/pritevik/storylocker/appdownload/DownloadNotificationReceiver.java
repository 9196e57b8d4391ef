package com.pritevik.storylocker.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Taps on a download notification act by its state; a swiped-away notification is forgotten.
 */
class DownloadNotificationReceiver extends BroadcastReceiver {
	final DownloadNotificationManager mManager;

	DownloadNotificationReceiver(DownloadNotificationManager manager) {
		mManager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("notification_url");
		if ("com.gionee.notifications.intent.action.AppDownLoadDelete".equals(intent.getAction())) {
			mManager.notifications.remove(url);
			return;
		}
		DownloadNotificationManager.NotificationEntry entry = mManager.notifications.get(url);
		if (entry == null) {
			return;
		}
		switch (entry.getState()) {
		case 1:
		case 2:
			mManager.pauseNotification(entry);
			break;
		case 3:
			mManager.resumeNotification(entry);
			break;
		case 4:
			mManager.installDownloadedApp(entry);
			break;
		case 6:
			mManager.resumeNotificationFromCancel(entry);
			break;
		case 7:
			mManager.removeNotification(entry);
			break;
		}
	}
}
