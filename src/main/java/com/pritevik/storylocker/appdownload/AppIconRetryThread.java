package com.pritevik.storylocker.appdownload;

import com.pritevik.storylocker.entity.DetailOpenApp;

/**
 * Loads the app icon off the main thread, then adds the notification in the downloading state (2).
 */
class AppIconRetryThread extends Thread {
	final DownloadNotificationManager mManager;
	final DetailOpenApp mApp;

	AppIconRetryThread(DownloadNotificationManager manager, DetailOpenApp app) {
		mManager = manager;
		mApp = app;
	}

	@Override
	public void run() {
		DownloadHandler.IconResult result = new DownloadHandler.IconResult(mApp, mManager.loadIcon(mApp.getUrl()));
		mManager.mHandler.obtainMessage(DownloadHandler.MSG_ADD, 2, 0, result).sendToTarget();
	}
}
