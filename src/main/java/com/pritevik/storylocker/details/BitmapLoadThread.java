/*
 * Loads the app bar's icon off the calling thread when none is cached yet, then sends message 3 so
 * the bar's handler shows it.
 */
package com.pritevik.storylocker.details;

class BitmapLoadThread extends Thread {
	final DetailDownloadAppBar appBar;

	BitmapLoadThread(DetailDownloadAppBar appBar) {
		this.appBar = appBar;
	}

	@Override
	public void run() {
		if (appBar.iconBitmap == null) {
			appBar.iconBitmap = appBar.loadIconBitmap(appBar.appInfo.getPrimaryUrl());
			appBar.mHandler.sendEmptyMessage(3);
		}
	}
}
