package com.pritevik.storylocker.appdownload;

import com.pritevik.storylocker.entity.DetailOpenApp;

/**
 * Loads the app icon off the main thread, then adds the notification in the waiting state (1).
 */
class AppIconLoadThread extends Thread {
	final DownloadNotificationManager mManager;
	final DetailOpenApp mApp;

	AppIconLoadThread(DownloadNotificationManager manager, DetailOpenApp app) {
		mManager = manager;
		mApp = app;
	}

	@Override
	public void run() {
		DownloadHandler.IconResult result = new DownloadHandler.IconResult(mApp, mManager.loadIcon(mApp.getUrl()));
		mManager.mHandler.obtainMessage(DownloadHandler.MSG_ADD, 1, 0, result).sendToTarget();
	}
}
